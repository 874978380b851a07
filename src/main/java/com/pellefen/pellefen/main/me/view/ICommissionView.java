/*
 * Callbacks for balance-history, settings and money requests, each split into success with its
 * result and failure with an error string, plus progress show and hide hooks.
 */
package com.pellefen.pellefen.main.me.view;

import com.pellefen.pellefen.bean.BalanceHistory;
import com.pellefen.pellefen.bean.Setting;

import java.util.List;

public interface ICommissionView {
    void commissionSuccess(List<BalanceHistory> balanceHistories);

    void commissionFail(String error);

    void getUserInfoSuccess(Setting setting);

    void getUserInfoFail(String error);

    void getMoneySuccess();

    void getMoneyFail(String error);

    void showProgress();

    void hideProgress();
}
