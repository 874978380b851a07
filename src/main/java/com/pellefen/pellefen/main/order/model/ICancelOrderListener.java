/*
 * Outcome callbacks for cancelling an order: success with no data, or failure with an error
 * string.
 */
package com.pellefen.pellefen.main.order.model;

public interface ICancelOrderListener {
    void cancelOrderSuccess();

    void cancelOrderFail(String error);
}
