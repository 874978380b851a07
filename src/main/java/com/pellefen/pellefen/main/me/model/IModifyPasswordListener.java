/*
 * Reports a password reset request: the returned User, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.User;

public interface IModifyPasswordListener {
    void ModifyPasswordSuccess(User user);

    void ModifyPasswordFail(String error);
}
