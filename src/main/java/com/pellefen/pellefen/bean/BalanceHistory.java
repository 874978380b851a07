package com.pellefen.pellefen.bean;

/**
 * One entry of the commission balance history; money in fen.
 */
public class BalanceHistory {
    /**
     * Signed: the adapter prints 1250 as +12.50 and -300 as -3.00.
     */
    private int money;
    private String comment;
    private String created_at;

    public int getMoney() {
        return money;
    }

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }
}
