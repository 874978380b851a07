/*
 * Wraps the WeChat SDK. regToWeChat creates the shared IWXAPI, ShareWeb and OAuth send requests
 * through it, and the success and fail methods pass a reply to whichever listener the last request
 * stored. Each request clears the other kind of listener, so only one request is awaited at a
 * time. regToWeChat must run before any request, because api stays null until it does.
 */
package com.pellefen.pellefen.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends WeChat share and login requests; WXEntryActivity relays WeChat's reply to the listener of
 * the latest call.
 */
public class WeChatUtil {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Set only by regToWeChat, and null before that.
     */
    public static IWXAPI api;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * sure only one is ever made, even across threads.
     */
    private static class SingletonHolder {
        private static final WeChatUtil INSTANCE = new WeChatUtil();
    }

    public static WeChatUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private IWechatShareListener shareListener;
    private IWechatLoginListener loginListener;

    public void regToWeChat(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * 分享网页：scene 0 to a chat, 1 to the moments.
     */
    public void ShareWeb(String url, String title, String description, Bitmap thumb, int scene,
                         IWechatShareListener listener) {
        shareListener = listener;
        loginListener = null;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is scaled to 100 by 100 pixels, whatever the aspect ratio of the source.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamped transaction tag marks each request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 微信授权：asks for the user's authorisation code.
     */
    public void OAuth(IWechatLoginListener listener) {
        loginListener = listener;
        shareListener = null;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "pellefen_wechat_login";
        api.sendReq(req);
    }

    public void shareSuccess() {
        if (shareListener != null) {
            shareListener.wechatShareSuccess();
        }
    }

    public void loginSuccess(String code) {
        if (loginListener != null) {
            loginListener.wechatLoginSuccess(code);
        }
    }

    /**
     * Only the listener stored by the latest request is still set, so only that one is called.
     */
    public void fail(String msg) {
        if (shareListener != null) {
            shareListener.wechatShareFail(msg);
        }
        if (loginListener != null) {
            loginListener.wechatLoginFail(msg);
        }
    }
}
