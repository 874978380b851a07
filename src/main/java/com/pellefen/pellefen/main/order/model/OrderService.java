/*
 * Sends the app's order requests to the server through a Retrofit-built IOrderApi and delivers
 * each reply to a caller-supplied RxJava Subscriber. Every public method follows the same path:
 * call one IOrderApi endpoint, map the response through HttpResultFunc, then pass it to the
 * inherited toSubscribe together with the subscriber. The methods return nothing, so results and
 * errors reach the caller only through that subscriber. submitOrder is the one method that
 * branches: it picks an hourly or a daily endpoint from the day count. A single shared instance is
 * reached through getInstance.
 */
package com.pellefen.pellefen.main.order.model;

import com.pellefen.pellefen.base.HttpMethods;
import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.WeChatPay;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrderService extends HttpMethods {
    /**
     * The holder class is initialized only once, on first use, so every call returns the same
     * OrderService and its single orderApi.
     */
    public static OrderService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    protected static class SingletonHolder {
        private static final OrderService INSTANCE = new OrderService();
    }

    /**
     * Java runs field initializers after the superclass constructor, so the inherited retrofit
     * must already be set up by HttpMethods when this line runs.
     */
    private IOrderApi orderApi = retrofit.create(IOrderApi.class);

    /**
     * 下单
     */
    public void submitOrder(Subscriber<OrderDetails> subscriber, String api_auth_key, int single_price, int total_rooms,
                            String user_location_x,
                            String user_location_y,
                            String user_come_at,
                            int room_type_id,
                            int requested_hotel_rank_id,
                            int total_days,
                            int total_hours) {
        Observable observable;
        // A day count of exactly zero selects the hourly endpoint, which receives total_hours. Any
        // other value, including a negative one, selects the daily endpoint, which receives
        // total_days. For example, days=2 and hours=5 sends a two-day order, and the 5 is never
        // sent.
        if (total_days == 0) {
            observable = orderApi.submitHourOrder(api_auth_key, single_price, total_rooms, user_location_x,
                    user_location_y, user_come_at, room_type_id, requested_hotel_rank_id,
                    total_hours)
                    .map(new HttpResultFunc<OrderDetails>());
        } else {
            observable = orderApi.submitDayOrder(api_auth_key, single_price, total_rooms, user_location_x,
                    user_location_y, user_come_at, room_type_id, requested_hotel_rank_id,
                    total_days)
                    .map(new HttpResultFunc<OrderDetails>());
        }
        // Retrofit's Rx observables are cold, so no request is made until something subscribes,
        // and that is left to toSubscribe.
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取订单详情
     *
     * @param orderId
     * @param api_auth_key
     */
    public void orderDetails(Subscriber<OrderDetails> subscriber, int orderId, String api_auth_key) {
        // The order id comes before the auth key here, as in deleteOrder and cancelOrder. The
        // other methods put the key first.
        Observable observable = orderApi.orderDetails(orderId, api_auth_key)
                .map(new HttpResultFunc<OrderDetails>());
        toSubscribe(observable, subscriber);
    }

    public void userOrders(Subscriber<List<OrderDetails>> subscriber, String api_auth_key, int status_id, int page, int per_page) {
        // status_id, page and per_page are passed as given, with no range check on this side.
        Observable observable = orderApi.userOrders(api_auth_key, status_id, page, per_page)
                .map(new HttpResultFunc<List<OrderDetails>>());
        toSubscribe(observable, subscriber);
    }

    public void deleteOrder(Subscriber subscriber, int orderId, String api_auth_key) {
        // No payload type is named, so the subscriber is raw and gets whatever HttpResultFunc
        // yields.
        Observable observable = orderApi.deleteOrder(orderId, api_auth_key)
                .map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    public void cancelOrder(Subscriber subscriber, int orderId, String api_auth_key) {
        Observable observable = orderApi.cancelOrder(orderId, api_auth_key)
                .map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    public void payOrder(Subscriber<WeChatPay> subscriber, String api_auth_key, int orderId) {
        // Besides the key and the order id, two fixed strings, "order" and "default", are always
        // sent with a payment request.
        Observable observable = orderApi.payOrder(api_auth_key, "order", orderId, "default")
                .map(new HttpResultFunc<WeChatPay>());
        toSubscribe(observable, subscriber);
    }

    public void confirmOrder(Subscriber subscriber, String api_auth_key, int hotelId, int orderId) {
        // Argument order is key, hotel id, order id; swapping the two ints still compiles.
        Observable observable = orderApi.confirmOrder(api_auth_key, hotelId, orderId)
                .map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    public void commentOrder(Subscriber subscriber, String api_auth_key, String comment, int orderId) {
        // The comment text is forwarded unchanged, with no length or empty check.
        Observable observable = orderApi.commentOrder(api_auth_key,comment,orderId)
                .map(new HttpResultFunc<>());
        toSubscribe(observable,subscriber);
    }
    public void finishOrder(Subscriber subscriber, String api_auth_key, int orderId) {
        Observable observable = orderApi.finishOrder(api_auth_key, orderId)
                .map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }
}
