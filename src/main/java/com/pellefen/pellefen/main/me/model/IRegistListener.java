/*
 * Reports a registration request: the returned User, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.User;

public interface IRegistListener {
    void onRegistSuccess(User user);
    void onRegistFail(String error);
}
