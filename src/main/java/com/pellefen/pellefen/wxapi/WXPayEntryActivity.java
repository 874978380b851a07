/*
 * Hands every intent it gets to WXPayUtils.api, so that object must exist before WeChat opens this
 * activity. onResp maps the reply's error code to exactly one WXPayUtils call.
 */
package com.pellefen.pellefen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellefen.pellefen.utils.WXPayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat Pay's reply, passes the outcome to WXPayUtils and then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXPayUtils.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent current when WeChat reopens the running activity.
        setIntent(intent);
        WXPayUtils.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                WXPayUtils.getInstance().success();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WXPayUtils.getInstance().fail("用户取消");
                break;
            // Every other code reports the same generic error text.
            default:
                WXPayUtils.getInstance().fail("支付出错");
                break;
        }
        // Closes after every reply, whatever the outcome.
        finish();
    }
}
