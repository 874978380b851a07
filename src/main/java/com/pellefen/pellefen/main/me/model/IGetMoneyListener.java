/*
 * Reports a get-money request: bare success, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

public interface IGetMoneyListener {
    void onGetMoneySuccess();

    void GetMoneyFail(String error);
}
