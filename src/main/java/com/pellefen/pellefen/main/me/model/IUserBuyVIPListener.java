/*
 * Reports a VIP purchase request: the returned string, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

public interface IUserBuyVIPListener {
    void onUserBuyVIPSuccess(String s);

    void onUserBuyVIPFail(String error);
}
