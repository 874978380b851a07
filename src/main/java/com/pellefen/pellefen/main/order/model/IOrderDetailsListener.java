/*
 * Receives a fetched OrderDetails on success, or an error string on failure, from
 * OrderModel.orderDetails.
 */
package com.pellefen.pellefen.main.order.model;

import com.pellefen.pellefen.bean.OrderDetails;

public interface IOrderDetailsListener {
    void onOrderDetailsSuccess(OrderDetails orderDetails);

    void onOrderDetailsFail(String error);
}
