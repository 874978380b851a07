/*
 * Receives WeChat's login-authorization and share callbacks, passes each outcome to the WeChatUtil
 * singleton, then closes itself. onCreate and onNewIntent both hand the delivered intent to
 * WeChatUtil.api, which calls onResp, so that api must exist before WeChat returns here. A
 * successful share goes to shareSuccess, any other success is treated as login and its auth code
 * goes to loginSuccess, and each error code becomes a fail message.
 */
package com.pellefen.pellefen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.pellefen.utils.WeChatUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private final String APP_ID = "YOUR_WECHAT_APP_ID";
    private final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private final int WE_CHAT = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeChatUtil.api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when this activity is reused.
        setIntent(intent);
        WeChatUtil.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //类型 2 为分享消息的回调，其余按登录授权处理
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    WeChatUtil.getInstance().shareSuccess();
                } else {
                    // The cast assumes each non-share success is a SendAuth response; any other
                    // response type here throws ClassCastException.
                    String code = ((SendAuth.Resp) baseResp).code;
                    WeChatUtil.getInstance().loginSuccess(code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WeChatUtil.getInstance().fail("用户取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                WeChatUtil.getInstance().fail("认证被否决");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                WeChatUtil.getInstance().fail("发生失败");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                WeChatUtil.getInstance().fail("不支持错误");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                WeChatUtil.getInstance().fail("一般错误");
                break;
            // A code not listed above is shown raw in a long toast before being reported through
            // fail as unknown.
            default:
                ToastUtils.showLong("errCode = " + baseResp.errCode);
                WeChatUtil.getInstance().fail("未知错误");
                break;
        }
        // Finishing after every response, errors included, keeps this relay activity off the back
        // stack.
        finish();

    }
}
