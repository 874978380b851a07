/*
 * Password-change callbacks: a User on success, an error string on failure, plus progress hooks.
 */
package com.pellefen.pellefen.main.me.view;

import com.pellefen.pellefen.bean.User;

public interface IUpdatePasswordView {
    void updatePasswordSuccess(User user);

    void updatePasswordFail(String error);

    void showProgress();

    void hideProgress();
}
