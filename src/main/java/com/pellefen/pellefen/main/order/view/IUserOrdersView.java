/*
 * Callback contract for an order list: show and hide progress, plus success and failure pairs for
 * loading the list and deleting an order.
 */
package com.pellefen.pellefen.main.order.view;

import com.pellefen.pellefen.bean.OrderDetails;

import java.util.List;

public interface IUserOrdersView {

    void showProgress();
    void hideProgress();

    void userOrdersSuccess(List<OrderDetails> userOrdersList);
    void userOrdersFail(String error);

    void deleteOrderSuccess();
    void deleteOrderFail(String error);
}
