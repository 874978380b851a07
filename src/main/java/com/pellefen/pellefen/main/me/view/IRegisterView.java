/*
 * Registration callbacks: the resulting User on success, an error string on failure, plus progress
 * hooks.
 */
package com.pellefen.pellefen.main.me.view;

import com.pellefen.pellefen.bean.User;

public interface IRegisterView {
    void registerSuccess(User user);

    void registerFail(String error);

    void showProgress();

    void hideProgress();
}
