package com.pellefen.pellefen.main.index.view;

import com.pellefen.pellefen.bean.OrderDetails;

/**
 * Callbacks for the home tab's order submission.
 */
public interface IIndexView {
    void showProgress();

    void hideProgress();

    /**
     * Gets the order as the backend created it.
     */
    void submitOrderSuccess(OrderDetails orderDetails);

    void submitOrderFail(String error);
}
