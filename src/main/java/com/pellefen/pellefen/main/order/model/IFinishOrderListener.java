/*
 * Outcome callbacks for finishing an order: success with no data, or failure with an error string.
 */
package com.pellefen.pellefen.main.order.model;

public interface IFinishOrderListener {
    void onFinishOrderSuccess();

    void onFinishOrderFail(String error);
}
