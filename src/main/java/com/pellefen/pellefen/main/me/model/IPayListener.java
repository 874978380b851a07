/*
 * Reports a pay request: the returned payment object, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.WeChatPay;

public interface IPayListener {
    void onPaySuccess(WeChatPay weChatPay);

    void onPayFail(String error);
}
