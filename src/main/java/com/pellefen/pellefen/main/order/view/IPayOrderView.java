/*
 * Callback contract for a payment screen: show and hide progress, plus success and failure pairs
 * for paying (delivers a WeChatPay), confirming, cancelling and loading order details.
 */
package com.pellefen.pellefen.main.order.view;

import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.WeChatPay;

public interface IPayOrderView {

    void showProgress();
    void hideProgress();

    void paySuccess(WeChatPay weChatPay);
    void payFail(String error);

    void orderConfirmSuccess();
    void orderConfirmFail(String error);

    void cancelOrderSuccess();
    void cancelOrderFail(String error);

    void orderDetailsSuccess(OrderDetails orderDetails);
    void orderDetailsFail(String error);

}
