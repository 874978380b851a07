/*
 * Reports a user info request: the returned Setting, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.Setting;

public interface IUserInfoListener {
    void onUserInfoSuccess(Setting setting);

    void onUserInfoFail(String error);
}
