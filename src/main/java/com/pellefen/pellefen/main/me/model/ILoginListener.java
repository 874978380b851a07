/*
 * Reports a login request: the returned User, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.User;

public interface ILoginListener {
    void onLoginSuccess(User user);
    void onLoginFail(String error);
}
