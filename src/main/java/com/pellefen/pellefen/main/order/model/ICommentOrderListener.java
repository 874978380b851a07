/*
 * Outcome callbacks for commenting on an order: success with no data, or failure with an error
 * string.
 */
package com.pellefen.pellefen.main.order.model;

public interface ICommentOrderListener {
    void onCommentOrderSuccess();

    void onCommentOrderFail(String error);
}
