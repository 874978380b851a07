/*
 * Gson fills the four strings from the JSON keys of the same names; timestamp stays a String, and
 * with no setters the values come only from the answer.
 */
package com.pellefen.pellefen.bean;

/**
 * What WeChat Pay's PayReq needs from the backend.
 */
public class WechatOrder {
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
