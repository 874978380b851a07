/*
 * Callback pair for a payment result; failure carries an error message.
 */
package com.pellefen.pellefen.utils;

public interface IWxPayListener {
    void wxPaySuccess();

    void wxPayFail(String error);
}
