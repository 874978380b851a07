/*
 * User-info callbacks: success delivers the data as a Setting, failure an error string, plus
 * progress hooks.
 */
package com.pellefen.pellefen.main.me.view;

import com.pellefen.pellefen.bean.Setting;

public interface IUserInfoView {
    void userInfoSuccess(Setting user);

    void userInfoFail(String error);

    void showProgress();

    void hideProgress();
}
