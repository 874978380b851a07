/*
 * Starts a WeChat Pay request through the WeChat open SDK and keeps the caller's listener until
 * fail or success reports one result. Pay creates and registers the static api, builds a PayReq
 * from the caller's prepay id, nonce, timestamp and signature plus fixed app and partner ids, and
 * sends it. The listener lives on the getInstance singleton, so results must be reported to that
 * same instance.
 */
package com.pellefen.pellefen.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayUtils {
    public static IWXAPI api;
    private static class SingletonHolder {
        private static final WXPayUtils INSTANCE = new WXPayUtils();
    }
    public static WXPayUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private IWxPayListener listener;

    public void Pay(String prepayid,String noncestr,String timestamp,String sign, IWxPayListener listener, Context context){
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "appid",true);
        api.registerApp("YOUR_WECHAT_PAY_APP_ID");
        // A new Pay replaces any listener still waiting, so only the latest caller hears a result.
        this.listener=listener;
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_PAY_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId= prepayid;
        // WeChat Pay's app payment expects this fixed package value, and the passed-in signature
        // must cover it.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= noncestr;
        request.timeStamp= timestamp;
        request.sign= sign;
        api.sendReq(request);
    }
    /**
     * Does nothing if no payment is waiting, since no listener is set then; a result releases it.
     */
    public void fail(String msg){
        if (listener!=null){
            listener.wxPayFail(msg);
            listener = null;
        }
    }


    /**
     * Like fail, clears the listener after one call, so a repeated result is ignored.
     */
    public void success(){
        if (listener!=null){
            listener.wxPaySuccess();
            listener = null;
        }
    }
}
