package com.pellefen.pellefen.MobSms;

/**
 * How a request for an SMS verification code ended.
 */
public interface Callback {
    void success();

    /**
     * Receives whatever the SDK passed as data for a failed event, cast to Throwable.
     */
    void error(Throwable error);
}
