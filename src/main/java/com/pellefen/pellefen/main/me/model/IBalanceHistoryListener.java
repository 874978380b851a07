/*
 * Receives a balance history request's result: the entry list, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.BalanceHistory;

import java.util.List;

public interface IBalanceHistoryListener {
    void onBalanceHistorySuccess(List<BalanceHistory> balanceHistories);

    void onBalanceHistoryFail(String error);
}
