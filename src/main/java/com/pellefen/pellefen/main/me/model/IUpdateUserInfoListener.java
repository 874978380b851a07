/*
 * Reports a user info update: bare success, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

public interface IUpdateUserInfoListener {
    void onUpdateUserInfoSuccess();

    void onUpdateUserInfoFail(String error);
}
