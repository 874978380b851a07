/*
 * Reports an invite info request: the Invite, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.Invite;

public interface IInviteInfoListener {
    void onInviteInfoSuccess(Invite invite);
    void onInviteInfoFail(String error);
}
