/*
 * Callback pair for a share action; failure carries an error message.
 */
package com.pellefen.pellefen.utils;

public interface IWechatShareListener {

    void wechatShareSuccess();

    void wechatShareFail(String error);
}
