/*
 * Retrofit interface that declares the user account HTTP endpoints; Retrofit.create turns it into
 * a client in UserService. Every call sends the X-Requested-With: XMLHttpRequest header and
 * returns an RxJava Observable of an HttpResult wrapper, which UserService maps to its payload.
 * Seven calls post URL-encoded form fields, four are GETs whose arguments become query parameters,
 * and uploadImage posts a multipart body. The paths are relative, so they resolve against the base
 * URL of the Retrofit instance that creates the client.
 */
package com.pellefen.pellefen.main.me.model;

import com.pellefen.pellefen.base.HttpResult;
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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface IUserApi {
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/user_store")
    Observable<HttpResult<User>> register(@Field("name") String name, @Field("mobile_number") String mobile_number,
                                          @Field("mobile_verify") String mobile_verify, @Field("password") String password,
                                          @Field("invite_code") String invite_code, @Field("user_app_id") String user_app_id,
                                          @Field("hotel_app_id") String hotel_app_id, @Field("admin_auth_key") String admin_auth_key);

    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/user_login")
    Observable<HttpResult<User>> login(@Field("mobile_number") String mobile_number,
                                       @Field("password") String password, @Field("user_app_id") String user_app_id,
                                       @Field("hotel_app_id") String hotel_app_id);

    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/user_reset_password")
    Observable<HttpResult<User>> userResetPassword(@Field("mobile_number") String mobile_number,
                                                   @Field("mobile_verify") String mobile_verify, @Field("password") String password,
                                                   @Field("user_app_id") String user_app_id, @Field("hotel_app_id") String hotel_app_id);

    /**
     * The key becomes a query parameter, so it travels in the URL rather than in a request body.
     */
    @GET(value = "other/get_settings/user")
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<HttpResult<Setting>> userInfo(@Query("api_auth_key") String api_auth_key);

    /**
     * Returns a raw HttpResult with no payload type, so callers only learn success or failure; sex
     * is sent as an int form field.
     */
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/user_update")
    Observable<HttpResult> updateUserInfo(@Field("api_auth_key") String api_auth_key,
                                          @Field("name") String name, @Field("sex") int sex, @Field("birth_year") String birth_year,
                                          @Field("picture_uri") String picture_uri);

    /**
     * client is fixed by UserService rather than passed through from IUserModel.
     */
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/before_payment")
    Observable<HttpResult<WeChatPay>> pay(@Field("api_auth_key")String auth_key, @Field("item")String item,
                                          @Field("id")int id, @Field("client")String client);

    @GET(value = "user/user/money_logs")
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<HttpResult<List<BalanceHistory>>> balanceHistory(@Query("api_auth_key") String api_auth_key);

    /**
     * page and per_page go into the query string as ints, so they are always sent and can never be
     * left out as null.
     */
    @GET(value = "user/ticket")
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<HttpResult<List<Ticket>>> userTicket(@Query("api_auth_key") String api_auth_key, @Query("type") String type,
                                                    @Query("page") int page, @Query("per_page") int per_page);

    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/user_buy_vip")
    Observable<HttpResult<String>> userBuyVIP(@Field("api_auth_key") String api_auth_key);

    @Multipart
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/upload_image")
    Observable<HttpResult<Picture>> uploadImage(@Part("api_auth_key") RequestBody api_auth_key, @Part MultipartBody.Part file);

    /**
     * Untyped like updateUserInfo; the from field is set by UserService.
     */
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/user_get_money")
    Observable<HttpResult> getMoney(@Field("api_auth_key") String api_auth_key, @Field("money") int money,
                                   @Field("code") String code, @Field("from") String from);

    @GET(value = "other/user_invited")
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<HttpResult<Invite>> inviteInfo(@Query("api_auth_key") String api_auth_key);
}
