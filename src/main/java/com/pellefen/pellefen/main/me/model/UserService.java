/*
 * Builds a Retrofit client for IUserApi in its constructor and offers one method per endpoint,
 * each taking a Subscriber first and the request values after it. Each method calls the endpoint,
 * maps the HttpResult wrapper to its payload with HttpResultFunc, and hands the resulting
 * Observable and the Subscriber to toSubscribe, inherited from HttpMethods. It fills in three
 * request values itself: admin_auth_key for registration, client for payment and from for
 * get-money. Callers reach it through getInstance, which returns the instance created lazily by
 * SingletonHolder.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.base.HttpMethods;
import com.pellefen.pellefen.bean.BalanceHistory;
import com.pellefen.pellefen.bean.Invite;
import com.pellefen.pellefen.bean.Picture;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.bean.Ticket;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.bean.WeChatPay;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

public class UserService extends HttpMethods {

    /**
     * Generated IUserApi client, set in the constructor and only read afterwards.
     */
    private IUserApi userApi;

    /**
     * super() must run first because create is called on the inherited retrofit field;
     * Retrofit.create then builds the IUserApi implementation from the interface's annotations.
     */
    public UserService() {
        super();
        userApi = retrofit.create(IUserApi.class);
    }

    /**
     * Returns the same holder-created object on every call; the JVM runs class initialization
     * once, so concurrent first calls still share it.
     */
    public static UserService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void regist(Subscriber<User> subscriber, String name, String mobile_number, String mobile_verify,
                       String password, String invite_code, String user_app_id, String hotel_app_id) {
        // The last argument is a constant admin_auth_key, so every registration sends the same
        // value regardless of caller.
        Observable<User> observable = userApi.register(name, mobile_number, mobile_verify, password,
                invite_code, user_app_id, hotel_app_id, "ADMIN_AUTH_KEY_PLACEHOLDER")
                .map(new HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void login(Subscriber<User> subscriber, String mobile_number, String password, String user_app_id,
                      String hotel_app_id) {
        Observable<User> observable = userApi.login(mobile_number, password, user_app_id, hotel_app_id)
                .map(new HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void userResetPassword(Subscriber<User> subscriber, String mobile_number, String mobile_verify,
                                  String password, String user_app_id, String hotel_app_id) {
        Observable<User> observable = userApi.userResetPassword(mobile_number, mobile_verify, password,
                user_app_id, hotel_app_id)
                .map(new HttpResultFunc<User>());
        toSubscribe(observable, subscriber);
    }

    public void userInfo(Subscriber<Setting> subscriber, String api_auth_key) {
        Observable<Setting> observable = userApi.userInfo(api_auth_key)
                .map(new HttpResultFunc<Setting>());
        toSubscribe(observable, subscriber);
    }

    public void updateUserInfo(Subscriber subscriber, String api_auth_key, String name, int sex,
                               String birth_year, String picture) {
        // A raw Observable and a raw HttpResultFunc are used because the endpoint declares no
        // payload type; the Subscriber receives whatever that mapping emits.
        Observable observable = userApi.updateUserInfo(api_auth_key, name, sex, birth_year, picture)
                .map(new HttpResultFunc());
        toSubscribe(observable,subscriber);
    }

    public void pay(Subscriber<WeChatPay> subscriber, String api_auth_key, String item, int id) {
        // "default" is always sent as the client field.
        Observable<WeChatPay> observable = userApi.pay(api_auth_key, item, id, "default")
                .map(new HttpResultFunc<WeChatPay>());
        toSubscribe(observable, subscriber);
    }

    public void balanceHistory(Subscriber<List<BalanceHistory>> subscriber, String api_auth_key) {
        Observable<List<BalanceHistory>> observable = userApi.balanceHistory(api_auth_key)
                .map(new HttpResultFunc<List<BalanceHistory>>());
        toSubscribe(observable, subscriber);
    }

    public void userTicket(Subscriber<List<Ticket>> subscriber, String api_auth_key, String type, int page, int per_page) {
        Observable<List<Ticket>> observable = userApi.userTicket(api_auth_key, type, page, per_page)
                .map(new HttpResultFunc<List<Ticket>>());
        toSubscribe(observable, subscriber);
    }

    public void userBuyVIP(Subscriber<String> subscriber, String api_auth_key) {
        Observable<String> observable = userApi.userBuyVIP(api_auth_key)
                .map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void uploadImage(Subscriber<Picture> subscriber, RequestBody api_auth_key, MultipartBody.Part file) {
        Observable<Picture> observable = userApi.uploadImage(api_auth_key, file)
                .map(new HttpResultFunc<Picture>());
        toSubscribe(observable, subscriber);
    }

    public void getMoney(Subscriber subscriber, String api_auth_key, int money, String code) {
        // "invite" is always sent as the from field, and the result is untyped, as in
        // updateUserInfo.
        Observable observable = userApi.getMoney(api_auth_key, money, code, "invite")
                .map(new HttpResultFunc());
        toSubscribe(observable,subscriber);
    }

    public void inviteInfo(Subscriber<Invite> subscriber, String api_auth_key) {
        Observable<Invite> observable = userApi.inviteInfo(api_auth_key)
                .map(new HttpResultFunc<Invite>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Holder class: INSTANCE is created when this nested class is first initialized, not when
     * UserService itself is loaded.
     */
    protected static class SingletonHolder {
        private static final UserService INSTANCE = new UserService();
    }
}
