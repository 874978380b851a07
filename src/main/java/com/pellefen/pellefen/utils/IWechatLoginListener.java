/*
 * Callback pair for a login: success gets a response string, failure an error.
 */
package com.pellefen.pellefen.utils;

public interface IWechatLoginListener {

    void wechatLoginSuccess(String resp);

    void wechatLoginFail(String error);

}
