/*
 * Receives the WeChatPay payment data for an order, or an error string, from OrderModel.payOrder.
 */
package com.pellefen.pellefen.main.order.model;

import com.pellefen.pellefen.bean.WeChatPay;

public interface IPayOrderListener {
    void onPayOrderSuccess(WeChatPay weChatPay);

    void onPayOrderFail(String error);
}
