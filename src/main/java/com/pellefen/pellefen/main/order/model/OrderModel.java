/*
 * Implements IOrderModel by handing each request to the OrderService singleton together with an
 * anonymous RxJava 1 Subscriber that turns the stream into listener calls. Every method follows
 * the same pattern. Each emitted item becomes a success callback, a Throwable becomes a failure
 * callback with an error string, and completion is ignored. No state is kept between calls, and
 * the listener passed in is the only link back to the caller, so it must not be null because every
 * callback dereferences it.
 */
package com.pellefen.pellefen.main.order.model;

import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.WeChatPay;
import com.pellefen.pellefen.utils.HttpErrorUtils;

import java.util.List;

import rx.Subscriber;

public class OrderModel implements IOrderModel{

    @Override
    public void submitOrder(String api_auth_key, int single_price, int total_rooms, String user_location_x,
                            String user_location_y, String user_come_at, int room_type_id,
                            int requested_hotel_rank_id, int total_days, int total_hours, final ISubmitOrderListener listener) {
        // The subscriber goes first, then all ten order values in the order they arrived;
        // total_days and total_hours both go through unchanged.
        OrderService.getInstance().submitOrder(new Subscriber<OrderDetails>() {
            @Override
            public void onCompleted() {

            }

            // An error whose message HttpErrorUtils.IsHttpError recognises is turned into text by
            // HttpErrorUtils.GetError, and any other error passes its own message through, which
            // may be null. The same rule repeats in every method below.
            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onSubmitOrderFail(error);
            }

            // Success is reported once per emitted OrderDetails. Because onCompleted adds nothing,
            // the listener gets no separate completion signal.
            @Override
            public void onNext(OrderDetails orderDetails) {
                listener.onSubmitOrderSuccess(orderDetails);
            }
        }, api_auth_key, single_price, total_rooms, user_location_x, user_location_y, user_come_at, room_type_id,
                requested_hotel_rank_id, total_days, total_hours);
    }

    @Override
    public void orderDetails(int order_id, String api_auth_key, final IOrderDetailsListener listener) {
        // Same pattern as submitOrder, delivering a single order's details fetched by id.
        OrderService.getInstance().orderDetails(new Subscriber<OrderDetails>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onOrderDetailsFail(error);
            }

            @Override
            public void onNext(OrderDetails orderDetails) {
                listener.onOrderDetailsSuccess(orderDetails);
            }
        }, order_id, api_auth_key);
    }

    @Override
    public void userOrders(String api_auth_key, int status, int page, int per_page, final IUserOrdersListener listener) {
        // The status, page and per_page values reach the service as given, and the list from each
        // emission is handed to the listener whole.
        OrderService.getInstance().userOrders(new Subscriber<List<OrderDetails>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.userOrderFail(error);
            }

            @Override
            public void onNext(List<OrderDetails> details) {
                listener.userOrderSuccess(details);
            }
        }, api_auth_key, status, page, per_page);
    }

    @Override
    public void deleteOrder(int order_id, String api_auth_key, final IDeleteOrderListener listener) {
        // A raw Subscriber is used because no data from the result is needed. onNext discards
        // whatever object arrives and only signals success.
        OrderService.getInstance().deleteOrder(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.deleteOrderFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.deleteOrderSuccess();
            }
        }, order_id, api_auth_key);
    }

    @Override
    public void cancelOrder(int order_id, String api_auth_key, final ICancelOrderListener listener) {
        // Same raw-subscriber pattern as deleteOrder, reporting a cancellation.
        OrderService.getInstance().cancelOrder(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.cancelOrderFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.cancelOrderSuccess();
            }
        }, order_id, api_auth_key);
    }

    @Override
    public void payOrder(String api_auth_key, int order_id, final IPayOrderListener listener) {
        // Only the key and the order id are forwarded, and the WeChatPay data from the service
        // goes straight to the listener.
        OrderService.getInstance().payOrder(new Subscriber<WeChatPay>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onPayOrderFail(error);
            }

            @Override
            public void onNext(WeChatPay weChatPay) {
                listener.onPayOrderSuccess(weChatPay);
            }
        }, api_auth_key, order_id);
    }

    @Override
    public void confirmOrder(String api_auth_key, int hotelId, int orderId, final IConfirmOrderListener listener) {
        // Arguments reach the service as key, hotel id, then order id. Since both ids are int,
        // swapping them would still compile but send the wrong ids.
        OrderService.getInstance().confirmOrder(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onConfirmOrderFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.onConfirmOrderSuccess();
            }
        }, api_auth_key, hotelId, orderId);
    }

    @Override
    public void commentOrder(String api_auth_key, String comment, int orderId, final ICommentOrderListener listener) {
        // The comment text is forwarded as given, and success carries no data.
        OrderService.getInstance().commentOrder(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onCommentOrderFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.onCommentOrderSuccess();
            }
        }, api_auth_key, comment, orderId);
    }

    @Override
    public void finishOrder(String api_auth_key, int orderId, final IFinishOrderListener listener) {
        // Same raw-subscriber pattern, signalling that finishing the order succeeded.
        OrderService.getInstance().finishOrder(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String error;
                if (HttpErrorUtils.IsHttpError(e.getMessage())){
                    error = HttpErrorUtils.GetError(e);
                }else {
                    error = e.getMessage();
                }
                listener.onFinishOrderFail(error);
            }

            @Override
            public void onNext(Object o) {
                listener.onFinishOrderSuccess();
            }
        }, api_auth_key, orderId);
    }
}
