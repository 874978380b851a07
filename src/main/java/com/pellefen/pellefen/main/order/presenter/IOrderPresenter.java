/*
 * Declares the order actions a screen can request, each taking an auth key plus ids or form
 * values. None returns a value, so every outcome must come back through a separate channel.
 */
package com.pellefen.pellefen.main.order.presenter;

/**
 * Argument order is not uniform. orderDetails, deleteOrder and cancelOrder take orderId before the
 * key, while the rest take the key first.
 */
public interface IOrderPresenter {
    //下单
    void submitOrder(String api_auth_key, int single_price, int total_rooms, String user_location_x, String user_location_y, String user_come_at, int room_type_id, int requested_hotel_rank_id, int total_days, int total_hours);

    //获取订单详情
    void orderDetails(int orderId, String api_auth_key);

    //获取用户订单
    void userOrders(String api_auth_key, int status_id, int page, int per_page);

    //删除订单
    void deleteOrder(int orderId, String api_auth_key);

    //取消订单
    void cancelOrder(int orderId, String api_auth_key);

    //支付订单
    void payOrder(String api_auth_key, int orderId);

    //应答订单
    void confirmOrder(String api_auth_key, int hotelId, int orderId);

    //用户完成订单
    void finishOrder(String api_auth_key,int orderId);

    //用户评论订单
    void commentOrder(String api_auth_key,String comment,int orderId);
}
