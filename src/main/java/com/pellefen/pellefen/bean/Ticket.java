package com.pellefen.pellefen.bean;

/**
 * A voucher ticket of user/ticket.
 */
public class Ticket {
}
