/*
 * Outcome callbacks for deleting an order: success with no data, or failure with an error string.
 */
package com.pellefen.pellefen.main.order.model;

public interface IDeleteOrderListener {
    void deleteOrderSuccess();

    void deleteOrderFail(String error);
}
