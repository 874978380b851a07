/*
 * Starts Mob's SMSSDK when constructed; getSMS then registers a handler that turns the SDK's
 * answer into a call on the given Callback and asks for a code to be sent, and uninit unregisters
 * the handler held in the field.
 */
package com.pellefen.pellefen.MobSms;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Asks Mob's SMS service to send a verification code to a mainland number.
 */
public class SMSManager {
    private EventHandler handler;

    public SMSManager(Context context) {
        SMSSDK.initSDK(context);
    }

    public void getSMS(String phone, final Callback callback) {
        handler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Any result other than RESULT_COMPLETE counts as failure, and data is then taken
                // to be the error.
                if (result == EventHandler.RESULT_COMPLETE) {
                    callback.success();
                } else {
                    callback.error((Throwable) data);
                }
            }
        };
        SMSSDK.registerEventHandler(handler);
        // 86 is the country code; the phone goes to the SDK as given.
        SMSSDK.getVerificationCode("86", phone);
    }

    public void uninit() {
        SMSSDK.unregisterEventHandler(handler);
    }
}
