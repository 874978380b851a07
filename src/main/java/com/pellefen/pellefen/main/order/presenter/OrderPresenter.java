/*
 * Connects the order screens to OrderModel. Each request method shows progress on whichever screen
 * is attached, then calls the model with this presenter as the listener. The matching success or
 * failure callback hides progress and forwards the result or error text to that screen. Each
 * constructor stores exactly one view and leaves the other three null, so an instance serves a
 * single screen. Requests that screen doesn't handle still reach the model, but their callbacks
 * find no view and are dropped.
 */
package com.pellefen.pellefen.main.order.presenter;

import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.WeChatPay;
import com.pellefen.pellefen.main.index.view.IIndexView;
import com.pellefen.pellefen.main.order.model.ICancelOrderListener;
import com.pellefen.pellefen.main.order.model.ICommentOrderListener;
import com.pellefen.pellefen.main.order.model.IConfirmOrderListener;
import com.pellefen.pellefen.main.order.model.IDeleteOrderListener;
import com.pellefen.pellefen.main.order.model.IFinishOrderListener;
import com.pellefen.pellefen.main.order.model.IOrderDetailsListener;
import com.pellefen.pellefen.main.order.model.IOrderModel;
import com.pellefen.pellefen.main.order.model.IPayOrderListener;
import com.pellefen.pellefen.main.order.model.ISubmitOrderListener;
import com.pellefen.pellefen.main.order.model.IUserOrdersListener;
import com.pellefen.pellefen.main.order.model.OrderModel;
import com.pellefen.pellefen.main.order.view.IOrderDetailsView;
import com.pellefen.pellefen.main.order.view.IPayOrderView;
import com.pellefen.pellefen.main.order.view.IUserOrdersView;

import java.util.List;

public class OrderPresenter implements IOrderPresenter, ISubmitOrderListener,
        IOrderDetailsListener, IUserOrdersListener,IDeleteOrderListener,ICancelOrderListener,
        IPayOrderListener,IConfirmOrderListener,ICommentOrderListener,IFinishOrderListener{

    /**
     * Of the four view fields, at most one is non-null, whichever the chosen constructor set.
     * Every callback checks the field it uses.
     */
    private IIndexView indexView;
    /**
     * Every constructor builds its own OrderModel, so presenters share no model state.
     */
    private IOrderModel orderModel;
    private IOrderDetailsView orderDetailsView;
    private IPayOrderView payOrderView;
    private IUserOrdersView userOrdersView;

    /**
     * Only submitOrder results are delivered to the index screen.
     */
    public OrderPresenter(IIndexView indexView) {
        this.indexView = indexView;
        orderModel = new OrderModel();
    }

    /**
     * The payment screen receives the outcomes of order details, cancel, pay and confirm.
     */
    public OrderPresenter(IPayOrderView payOrderView) {
        this.payOrderView = payOrderView;
        orderModel = new OrderModel();
    }

    /**
     * The order list screen receives the list and delete outcomes.
     */
    public OrderPresenter(IUserOrdersView userOrdersView) {
        this.userOrdersView = userOrdersView;
        orderModel = new OrderModel();
    }

    /**
     * The details screen receives the outcomes of details, cancel (as refund), comment and finish.
     */
    public OrderPresenter(IOrderDetailsView orderDetailsView) {
        this.orderDetailsView = orderDetailsView;
        orderModel = new OrderModel();
    }

    @Override
    public void submitOrder(String api_auth_key, int single_price, int total_rooms, String user_location_x, String user_location_y, String user_come_at, int room_type_id,
                            int requested_hotel_rank_id, int total_days, int total_hours) {
        // The request goes to the model even with no index view attached; only the progress
        // display is skipped.
        if (indexView != null) {
            indexView.showProgress();
        }
        // Passing this as the listener routes the reply to onSubmitOrderSuccess or
        // onSubmitOrderFail below.
        orderModel.submitOrder(api_auth_key, single_price, total_rooms, user_location_x, user_location_y, user_come_at, room_type_id,
                requested_hotel_rank_id, total_days, total_hours, this);
    }

    @Override
    public void orderDetails(int orderId, String api_auth_key) {
        // Details can be requested from either the payment or the details screen. At most one of
        // these two checks passes, since a constructor sets only one view.
        if(payOrderView!=null){
            payOrderView.showProgress();
        }
        if (orderDetailsView != null) {
            orderDetailsView.showProgress();
        }
        orderModel.orderDetails(orderId,api_auth_key,this);
    }

    @Override
    public void userOrders(String api_auth_key, int status_id, int page, int per_page) {
        if(userOrdersView!=null){
            userOrdersView.showProgress();
        }
        orderModel.userOrders(api_auth_key,status_id,page,per_page,this);
    }

    @Override
    public void deleteOrder(int orderId, String api_auth_key) {
        if(userOrdersView!=null){
            userOrdersView.showProgress();
        }
        orderModel.deleteOrder(orderId,api_auth_key,this);
    }

    /**
     * 用户取消订单
     * @param orderId
     * @param api_auth_key
     */
    @Override
    public void cancelOrder(int orderId, String api_auth_key) {
        // Cancel reports to the payment screen and, as a refund, to the details screen; pay and
        // confirm only report to the payment screen.
        if(payOrderView!=null){
            payOrderView.showProgress();
        }
        if (orderDetailsView != null) {
            orderDetailsView.showProgress();
        }
        orderModel.cancelOrder(orderId,api_auth_key,this);
    }

    @Override
    public void payOrder(String api_auth_key, int orderId) {
        if(payOrderView!=null){
            payOrderView.showProgress();
        }
        orderModel.payOrder(api_auth_key,orderId,this);
    }

    @Override
    public void confirmOrder(String api_auth_key, int hotelId, int orderId) {
        if(payOrderView!=null){
            payOrderView.showProgress();
        }
        orderModel.confirmOrder(api_auth_key,hotelId,orderId,this);
    }

    @Override
    public void commentOrder(String api_auth_key, String comment, int orderId) {
        if(orderDetailsView!=null){
            orderDetailsView.showProgress();
        }
        orderModel.commentOrder(api_auth_key,comment,orderId,this);
    }

    @Override
    public void finishOrder(String api_auth_key, int orderId) {
        if(orderDetailsView!=null){
            orderDetailsView.showProgress();
        }
        orderModel.finishOrder(api_auth_key,orderId,this);
    }

    /**
     * 下单成功
     *
     * @param orderDetails
     */
    @Override
    public void onSubmitOrderSuccess(OrderDetails orderDetails) {
        // Progress is hidden before the result is handed over, pairing with the showProgress in
        // submitOrder. With no index view, the order still exists on the server but nothing is
        // shown.
        if (indexView != null) {
            indexView.hideProgress();
            indexView.submitOrderSuccess(orderDetails);
        }
    }

    /**
     * 下单失败
     *
     * @param error
     */
    @Override
    public void onSubmitOrderFail(String error) {
        if (indexView != null) {
            indexView.hideProgress();
            indexView.submitOrderFail(error);
        }
    }

    /**
     * 获取订单详情
     *
     * @param orderDetails
     */
    @Override
    public void onOrderDetailsSuccess(OrderDetails orderDetails) {
        // The same details result goes to whichever of the two screens started the request, in the
        // same order as the showProgress calls.
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.orderDetailsSuccess(orderDetails);
        }
        if (orderDetailsView != null) {
            orderDetailsView.hideProgress();
            orderDetailsView.orderDetailsSuccess(orderDetails);
        }
    }

    @Override
    public void onOrderDetailsFail(String error) {
        // Failure is mirrored on both possible screens, just as success is, so progress is cleared
        // on either.
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.orderDetailsFail(error);
        }
        if (orderDetailsView != null) {
            orderDetailsView.hideProgress();
            orderDetailsView.orderDetailsFail(error);
        }
    }

    /**
     * The list is forwarded as received. An empty page reaches the screen unchanged, and no paging
     * or merging happens here.
     */
    @Override
    public void userOrderSuccess(List<OrderDetails> details) {
        if(userOrdersView!=null){
            userOrdersView.hideProgress();
            userOrdersView.userOrdersSuccess(details);
        }
    }

    @Override
    public void userOrderFail(String error) {
        if(userOrdersView!=null){
            userOrdersView.hideProgress();
            userOrdersView.userOrdersFail(error);
        }
    }

    /**
     * Delete success carries no data, and the list screen gets only the signal.
     */
    @Override
    public void deleteOrderSuccess() {
        if(userOrdersView!=null){
            userOrdersView.hideProgress();
            userOrdersView.deleteOrderSuccess();
        }
    }

    @Override
    public void deleteOrderFail(String error) {
        if(userOrdersView!=null){
            userOrdersView.hideProgress();
            userOrdersView.deleteOrderFail(error);
        }
    }

    @Override
    public void cancelOrderSuccess() {
        // One cancel reply drives two different view methods: cancelOrderSuccess on the payment
        // screen and refundSuccess on the details screen.
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.cancelOrderSuccess();
        }
        if (orderDetailsView != null) {
            orderDetailsView.hideProgress();
            orderDetailsView.refundSuccess();
        }
    }

    @Override
    public void cancelOrderFail(String error) {
        // The error text from the model is passed through unchanged to whichever screen is
        // attached.
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.cancelOrderFail(error);
        }
        if (orderDetailsView != null) {
            orderDetailsView.hideProgress();
            orderDetailsView.refundFail(error);
        }
    }

    @Override
    public void onPayOrderSuccess(WeChatPay weChatPay) {
        // The WeChatPay object from the server is handed to the payment screen as is; nothing in
        // it is read here.
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.paySuccess(weChatPay);
        }
    }

    @Override
    public void onPayOrderFail(String error) {
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.payFail(error);
        }
    }

    @Override
    public void onConfirmOrderSuccess() {
        // Confirm results go only to the payment screen. A presenter built for another screen
        // sends the request but shows nothing.
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.orderConfirmSuccess();
        }
    }

    @Override
    public void onConfirmOrderFail(String error) {
        if(payOrderView!=null){
            payOrderView.hideProgress();
            payOrderView.orderConfirmFail(error);
        }
    }

    @Override
    public void onCommentOrderSuccess() {
        // Comment outcomes go only to the details screen, the same view that showed progress in
        // commentOrder.
        if(orderDetailsView!=null){
            orderDetailsView.hideProgress();
            orderDetailsView.commentSuccess();
        }
    }

    @Override
    public void onCommentOrderFail(String error) {
        if(orderDetailsView!=null){
            orderDetailsView.hideProgress();
            orderDetailsView.commentFail(error);
        }
    }

    @Override
    public void onFinishOrderSuccess() {
        // Finish outcomes go only to the details screen, pairing with the showProgress in
        // finishOrder.
        if(orderDetailsView!=null){
            orderDetailsView.hideProgress();
            orderDetailsView.finishSuccess();
        }
    }

    @Override
    public void onFinishOrderFail(String error) {
        // As in every failure callback, hideProgress runs before the error is shown, so the
        // indicator never stays on after a failed finish.
        if(orderDetailsView!=null){
            orderDetailsView.hideProgress();
            orderDetailsView.finishFail(error);
        }
    }
}
