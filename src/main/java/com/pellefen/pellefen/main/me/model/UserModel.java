/*
 * Adapts UserService's Subscriber-based calls to the listener interfaces. Each method builds an
 * anonymous RxJava Subscriber, passes it with the request values to the UserService singleton, and
 * forwards its events to the listener. onNext becomes the success callback with the payload, and
 * onError becomes the fail callback with a message string. onCompleted does nothing, so a listener
 * hears nothing extra when the stream ends. The error text comes from HttpErrorUtils.GetError when
 * HttpErrorUtils.IsHttpError accepts the exception message, and from the exception's own message
 * otherwise. The class keeps no state of its own.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.bean.BalanceHistory;
import com.pellefen.pellefen.bean.Invite;
import com.pellefen.pellefen.bean.Picture;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.bean.Ticket;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.bean.WeChatPay;
import com.pellefen.pellefen.utils.HttpErrorUtils;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class UserModel implements IUserModel {
    @Override
    public void regist(String name, String mobile_number, String mobile_verify, String password, String invite_code,
                       String user_app_id, String hotel_app_id, final IRegistListener listener) {
        // listener is final because the anonymous Subscriber captures it. The values after the
        // Subscriber follow UserService.regist's parameter order, and the outcome reaches the
        // caller only through that Subscriber, never as a return value.
        UserService.getInstance().regist(new Subscriber<User>() {
            // Left empty: success is already reported from onNext, so completion needs no
            // callback.
            @Override
            public void onCompleted() {

            }

            // GetError receives the whole Throwable while IsHttpError sees only its message; the
            // else branch passes the raw message on, which is null for a Throwable created without
            // one.
            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                // Every error path ends here, so each onError yields exactly one fail callback.
                listener.onRegistFail(error);
            }

            @Override
            public void onNext(User user) {
                // Forwards the User as is; each onNext produces one success callback.
                listener.onRegistSuccess(user);
            }
        }, name, mobile_number, mobile_verify, password, invite_code, user_app_id, hotel_app_id);
    }

    @Override
    public void login(String mobile_number, String password, String user_app_id, String hotel_app_id, final ILoginListener listener) {
        // Same adapter pattern as regist, with failures and successes mapped to onLoginFail and
        // onLoginSuccess.
        UserService.getInstance().login(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onLoginFail(error);
            }

            @Override
            public void onNext(User user) {
                listener.onLoginSuccess(user);
            }
        }, mobile_number, password, user_app_id, hotel_app_id);
    }

    @Override
    public void userResetPassword(String mobile_number, String mobile_verify, String password, String user_app_id,
                                  String hotel_app_id, final IModifyPasswordListener listener) {
        // A password reset reports through IModifyPasswordListener, whose methods lack the on
        // prefix; the User returned by the server goes to ModifyPasswordSuccess.
        UserService.getInstance().userResetPassword(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.ModifyPasswordFail(error);
            }

            @Override
            public void onNext(User user) {
                listener.ModifyPasswordSuccess(user);
            }
        }, mobile_number, mobile_verify, password, user_app_id, hotel_app_id);
    }

    @Override
    public void userInfo(String api_auth_key, final IUserInfoListener listener) {
        // User info arrives as a Setting object from the settings endpoint and is forwarded
        // unchanged.
        UserService.getInstance().userInfo(new Subscriber<Setting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUserInfoFail(error);
            }

            @Override
            public void onNext(Setting setting) {
                listener.onUserInfoSuccess(setting);
            }
        }, api_auth_key);
    }

    @Override
    public void updateUserInfo(String api_auth_key, String name, int sex, String birth_year, String picture,
                               final IUpdateUserInfoListener listener) {
        // A raw Subscriber is used because the endpoint has no payload type; onNext receives
        // whatever the mapping step emits and ignores it.
        UserService.getInstance().updateUserInfo(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUpdateUserInfoFail(error);
            }

            // The payload is dropped; only the arrival of an item counts as success.
            @Override
            public void onNext(Object o) {
                listener.onUpdateUserInfoSuccess();
            }
        }, api_auth_key, name, sex, birth_year, picture);
    }

    @Override
    public void pay(String api_auth_key, String item, int id, final IPayListener listener) {
        // The payment object from the server is handed to onPaySuccess untouched.
        UserService.getInstance().pay(new Subscriber<WeChatPay>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onPayFail(error);
            }

            @Override
            public void onNext(WeChatPay weChatPay) {
                listener.onPaySuccess(weChatPay);
            }
        }, api_auth_key, item, id);
    }

    @Override
    public void balanceHistory(String api_auth_key, final IBalanceHistoryListener listener) {
        // The whole history list is delivered in one onNext call, not entry by entry.
        UserService.getInstance().balanceHistory(new Subscriber<List<BalanceHistory>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onBalanceHistoryFail(error);
            }

            @Override
            public void onNext(List<BalanceHistory> balanceHistories) {
                listener.onBalanceHistorySuccess(balanceHistories);
            }
        }, api_auth_key);
    }

    @Override
    public void userTicket(String api_auth_key, String type, int page, int per_page, final IUserTicketListener listener) {
        // page and per_page are passed straight through; this class does no range checking, so
        // zero or negative values reach the server as given.
        UserService.getInstance().userTicket(new Subscriber<List<Ticket>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUserTicketFail(error);
            }

            @Override
            public void onNext(List<Ticket> tickets) {
                listener.onUserTicketSuccess(tickets);
            }
        }, api_auth_key, type, page, per_page);
    }

    @Override
    public void userBuyVIP(String api_auth_key, final IUserBuyVIPListener listener) {
        // The String payload from the VIP purchase response is passed on unchanged.
        UserService.getInstance().userBuyVIP(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onUserBuyVIPFail(error);
            }

            @Override
            public void onNext(String s) {
                listener.onUserBuyVIPSuccess(s);
            }
        }, api_auth_key);
    }

    @Override
    public void uploadImage(RequestBody api_auth_key, MultipartBody.Part file, final IUploadImageListener listener) {
        // Reads only getPicture_uri() from the Picture response and passes that string to the
        // listener.
        UserService.getInstance().uploadImage(new Subscriber<Picture>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.uploadImageFail(error);
            }

            @Override
            public void onNext(Picture picture) {
                listener.uploadImageSuccess(picture.getPicture_uri());
            }
        }, api_auth_key, file);
    }

    @Override
    public void getMoney(String api_auth_key, int money, String code, final IGetMoneyListener listener) {
        // A raw Subscriber, as in updateUserInfo; success carries no data.
        UserService.getInstance().getMoney(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                // The fail method here is GetMoneyFail, without the on prefix, matching
                // IGetMoneyListener.
                listener.GetMoneyFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.onGetMoneySuccess();
            }
        }, api_auth_key, money, code);
    }

    @Override
    public void inviteInfo(String api_auth_key, final IInviteInfoListener listener) {
        // Forwards the Invite payload unchanged on success.
        UserService.getInstance().inviteInfo(new Subscriber<Invite>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())) {
                    error = HttpErrorUtils.GetError(e);
                } else {
                    error = e.getMessage();
                }
                listener.onInviteInfoFail(error);
            }

            @Override
            public void onNext(Invite invite) {
                listener.onInviteInfoSuccess(invite);
            }
        }, api_auth_key);
    }
}
