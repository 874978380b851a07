/*
 * Retrofit declaration of the order endpoints, each returning an RxJava 1 Observable of the
 * server's HttpResult wrapper. The endpoints fetch the user's hotel, submit day or hour orders,
 * read one order or a paged list filtered by status_id, and hide, refund, pay, confirm, rank and
 * finish an order by id. Every request sends the X-Requested-With:XMLHttpRequest header. Endpoints
 * with a typed result carry Hotel, OrderDetails, a list of OrderDetails or WeChatPay, and the rest
 * use a raw HttpResult.
 */
package com.pellefen.pellefen.main.order.model;

import com.pellefen.pellefen.base.HttpResult;
import com.pellefen.pellefen.bean.Hotel;
import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.WeChatPay;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The api_auth_key travels in two ways. GET requests and the hide and refund POSTs put it in the
 * query string, while the form-encoded POSTs send it as a field, and Retrofit accepts Field only
 * under FormUrlEncoded. submitDayOrder and submitHourOrder post the same fields to user/order
 * except the last, total_days versus total_hours. The path user/order also serves the order list
 * by GET, and user/order/{id} serves both order details by GET and confirmation by POST with a
 * hotel_id field.
 */
public interface IOrderApi {

    //获取用户酒店
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("user/hotel")
    Observable<HttpResult<Hotel>> userHotel(@Query("api_auth_key") String api_auth_key);

    //提交订单
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("user/order")
    Observable<HttpResult<OrderDetails>> submitDayOrder(@Field("api_auth_key") String api_auth_key,
                                                     @Field("single_price") int single_price,
                                                     @Field("total_rooms") int total_rooms,
                                                     @Field("user_location_x") String user_location_x,
                                                     @Field("user_location_y") String user_location_y,
                                                     @Field("user_come_at") String user_come_at,
                                                     @Field("room_type_id") int room_type_id,
                                                     @Field("requested_hotel_rank_id") int requested_hotel_rank_id,
                                                     @Field("total_days") int total_days);

    //提交订单
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("user/order")
    Observable<HttpResult<OrderDetails>> submitHourOrder(@Field("api_auth_key") String api_auth_key,
                                                     @Field("single_price") int single_price,
                                                     @Field("total_rooms") int total_rooms,
                                                     @Field("user_location_x") String user_location_x,
                                                     @Field("user_location_y") String user_location_y,
                                                     @Field("user_come_at") String user_come_at,
                                                     @Field("room_type_id") int room_type_id,
                                                     @Field("requested_hotel_rank_id") int requested_hotel_rank_id,
                                                     @Field("total_hours") int total_hours);

    //订单详情
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("user/order/{id}")
    Observable<HttpResult<OrderDetails>> orderDetails(@Path("id") int order_id,
                                                      @Query("api_auth_key") String api_auth_key);

    //订单列表
    @Headers("X-Requested-With:XMLHttpRequest")
    @GET("user/order")
    Observable<HttpResult<List<OrderDetails>>> userOrders(@Query("api_auth_key") String api_auth_key,
                                                          @Query("status_id") int status_id,
                                                          @Query("page") int page,
                                                          @Query("per_page") int per_page);

    //删除订单
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("user/order/hide/{id}")
    Observable<HttpResult> deleteOrder(@Path("id") int order_id,
                                       @Query("api_auth_key") String api_auth_key);

    //取消订单
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("user/order/refund/{id}")
    Observable<HttpResult> cancelOrder(@Path("id") int order_id,
                                       @Query("api_auth_key") String api_auth_key);

    //支付订单
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("other/before_payment")
    Observable<HttpResult<WeChatPay>> payOrder(@Field("api_auth_key") String api_auth_key,
                                               @Field("item") String item,
                                               @Field("id") int order_id,
                                               @Field("client") String client);

    //确认订单
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("user/order/{id}")
    Observable<HttpResult> confirmOrder(@Field("api_auth_key") String api_auth_key,
                                        @Field("hotel_id") int hotel_id,
                                        @Path("id") int order_id);

    //订单评价
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("user/order/ranking/{id}")
    Observable<HttpResult> commentOrder(@Field("api_auth_key") String api_auth_key,
                                        @Field("comment") String comment,
                                        @Path("id") int order_id);

    //完成订单
    @FormUrlEncoded
    @Headers("X-Requested-With:XMLHttpRequest")
    @POST("user/order/finish/{id}")
    Observable<HttpResult> finishOrder(@Field("api_auth_key") String api_auth_key,
                                        @Path("id") int order_id);
}
