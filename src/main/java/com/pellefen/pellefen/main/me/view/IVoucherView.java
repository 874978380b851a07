/*
 * Voucher list callbacks: success delivers a list of Ticket objects, failure an error string, plus
 * progress hooks.
 */
package com.pellefen.pellefen.main.me.view;

import com.pellefen.pellefen.bean.Ticket;

import java.util.List;

public interface IVoucherView {
    void voucherSuccess(List<Ticket> tickets);

    void voucherFail(String error);

    void showProgress();

    void hideProgress();
}
