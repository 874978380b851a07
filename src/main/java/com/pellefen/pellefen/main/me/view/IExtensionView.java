/*
 * Invite-info callbacks: an Invite on success, an error string on failure, plus progress hooks.
 */
package com.pellefen.pellefen.main.me.view;

import com.pellefen.pellefen.bean.Invite;

public interface IExtensionView {
    void getInviteInfoSuccess(Invite invite);

    void getInviteInfoFail(String error);

    void showProgress();

    void hideProgress();
}
