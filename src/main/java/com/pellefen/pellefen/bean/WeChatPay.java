package com.pellefen.pellefen.bean;

/**
 * The answer to before_payment: the WeChat prepay order.
 */
public class WeChatPay {
    /**
     * Null when the answer has no result, so check it before building a PayReq.
     */
    private WechatOrder result;

    public WechatOrder getResult() {
        return result;
    }
}
