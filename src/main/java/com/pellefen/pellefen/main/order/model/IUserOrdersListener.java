/*
 * Receives one page of a user's orders as a list, or an error string, from OrderModel.userOrders.
 */
package com.pellefen.pellefen.main.order.model;

import com.pellefen.pellefen.bean.OrderDetails;

import java.util.List;

public interface IUserOrdersListener {
    void userOrderSuccess(List<OrderDetails> orders);

    void userOrderFail(String error);
}
