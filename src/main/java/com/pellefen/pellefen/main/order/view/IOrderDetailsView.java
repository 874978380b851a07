/*
 * Callback contract for an order-details screen: show and hide progress, plus success and failure
 * pairs for loading details, check-in, finish, refund and comment.
 */
package com.pellefen.pellefen.main.order.view;

import com.pellefen.pellefen.bean.OrderDetails;

public interface IOrderDetailsView {

    void showProgress();
    void hideProgress();

    void orderDetailsSuccess(OrderDetails orderDetails);
    void orderDetailsFail(String error);

    void checkInSuccess();
    void checkInFail(String error);

    void finishSuccess();
    void finishFail(String error);

    void refundSuccess();
    void refundFail(String error);

    void commentSuccess();
    void commentFail(String error);
}
