/*
 * Outcome callbacks for confirming an order: success with no data, or failure with an error
 * string.
 */
package com.pellefen.pellefen.main.order.model;

public interface IConfirmOrderListener {
    void onConfirmOrderSuccess();

    void onConfirmOrderFail(String error);
}
