/*
 * Receives the OrderDetails returned after submitting an order, or an error string, from
 * OrderModel.submitOrder.
 */
package com.pellefen.pellefen.main.order.model;

import com.pellefen.pellefen.bean.OrderDetails;

public interface ISubmitOrderListener {
    void onSubmitOrderSuccess(OrderDetails orderDetails);

    void onSubmitOrderFail(String error);
}
