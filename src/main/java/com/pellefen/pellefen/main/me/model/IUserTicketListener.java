/*
 * Reports a ticket page request: the Ticket list, or an error message.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.Ticket;

import java.util.List;

public interface IUserTicketListener {
    void onUserTicketSuccess(List<Ticket> tickets);

    void onUserTicketFail(String error);
}
