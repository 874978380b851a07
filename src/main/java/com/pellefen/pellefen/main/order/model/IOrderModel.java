/*
 * Order operations that take plain arguments and report their results through one listener per
 * call instead of returning values. OrderModel implements each one over OrderService.
 */
package com.pellefen.pellefen.main.order.model;

public interface IOrderModel {

    /**
     * Takes both total_days and total_hours, and OrderModel passes both to OrderService unchanged.
     */
    void submitOrder(String api_auth_key, int single_price, int total_rooms, String user_location_x,
                     String user_location_y, String user_come_at, int room_type_id, int requested_hotel_rank_id,
                     int total_days, int total_hours, ISubmitOrderListener listener);

    void orderDetails(int order_id, String api_auth_key,IOrderDetailsListener listener);

    void userOrders(String api_auth_key,int status,int page,int per_page,IUserOrdersListener listener);

    void deleteOrder(int order_id, String api_auth_key, IDeleteOrderListener listener);

    void cancelOrder(int order_id, String api_auth_key, ICancelOrderListener listener);

    /**
     * Takes no item or client value, unlike IOrderApi.payOrder.
     */
    void payOrder(String api_auth_key, int order_id, IPayOrderListener listener);

    void confirmOrder(String api_auth_key, int hotelId, int orderId, IConfirmOrderListener listener);

    void commentOrder(String api_auth_key, String comment, int orderId, ICommentOrderListener listener);

    void finishOrder(String api_auth_key, int orderId, IFinishOrderListener listener);
}
