/*
 * Robolectric tests of the order flow against the test backend. They cover paying with a chosen
 * hotel, cancelling, the hotel page with its map and call, listing by status with paging, and
 * check-in, comment and refund on the detail screen, plus refusals. The setup logs in a user and
 * stores a position. submitOrder, confirmOrder and post change backend state directly, and screens
 * are then built from intents carrying the orderId. payScreen waits until the hotel count reads
 * "2", and detailScreen waits until the order time is filled, so assertions run on loaded data.
 */
package com.pellefen.pellefen;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.MainActivity;
import com.pellefen.pellefen.main.order.ui.HotelActivity;
import com.pellefen.pellefen.main.order.ui.MarkkerActivity;
import com.pellefen.pellefen.main.order.ui.OrderDetailActivity;
import com.pellefen.pellefen.main.order.ui.PayOrderActivity;
import com.pellefen.pellefen.utils.UserUtils;
import com.pellefen.pellefen.utils.WXPayUtils;
import com.pellefen.pellefen.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestSupport {
    /**
     * The user logged in before each test; its key signs every direct backend call.
     */
    private User user;

    @Before
    public void loggedIn() throws Exception {
        user = loggedInUser();
        // storePosition runs after login. showsHotelsBeforeThePositionIsKnown clears preferences
        // to undo it.
        storePosition();
    }

    private PayOrderActivity payScreen(int orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class).putExtra("orderId", orderId);
        final PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        // Two hotels are awaited, and tests then tap rows 0 and 1 of this list.
        waitUntil(() -> text(pay, R.id.tv_hotel_number).equals("2"));
        return pay;
    }

    private OrderDetailActivity detailScreen(int orderId, int status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("status", status);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The order time stays empty until the detail has loaded.
        waitUntil(() -> !text(detail, R.id.tv_order_time).isEmpty());
        return detail;
    }

    /** The order and the hotels that grabbed it; one chosen, paid by WeChat, confirmed. */
    @Test
    public void paysAndConfirmsWithTheChosenHotel() throws Exception {
        int orderId = submitOrder(user, 1);
        PayOrderActivity pay = payScreen(orderId);
        // A fresh order shows a price of 100 for one night.
        assertEquals("100", text(pay, R.id.tv_order_price));
        assertEquals("1晚", text(pay, R.id.tv_order_number));

        RecyclerView hotels = pay.findViewById(R.id.rv_order_hotels);
        tap(hotels, row(hotels, 0).findViewById(R.id.cb_hotel));
        // A second tap on the same checkbox unchecks it, leaving no hotel chosen, so pay is
        // refused with a toast.
        tap(hotels, row(hotels, 0).findViewById(R.id.cb_hotel));
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请选择住宿宾馆", toast());

        tap(hotels, row(hotels, 1).findViewById(R.id.cb_hotel));
        // api is cleared so the wait below passes only once this pay tap has set it.
        WXPayUtils.api = null;
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> WXPayUtils.api != null);

        PayResp paid = new PayResp();
        // An error code of 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        waitForToast("订单已确认");
        // A confirmed order has status 2 on the server, and the pay screen finishes.
        assertEquals(2, server.orderStatus(orderId));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void cancelsFromThePayScreen() throws Exception {
        int orderId = submitOrder(user, 1);
        PayOrderActivity pay = payScreen(orderId);
        pay.findViewById(R.id.tv_refund).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("订单取消成功");
        // Cancelling from the pay screen sets status 4.
        assertEquals(4, server.orderStatus(orderId));
    }

    /** A refused payment request is told as a payment failure, with the backend's reason. */
    @Test
    public void refusedPaymentIsReportedAsSuch() throws Exception {
        int orderId = submitOrder(user, 1);
        PayOrderActivity pay = payScreen(orderId);
        // The order is refunded behind the screen's back, so the backend refuses the payment. Its
        // reason comes back as the toast.
        post("user/order/refund/" + orderId + "?api_auth_key=" + user.getApi_auth_key(), "");
        RecyclerView hotels = pay.findViewById(R.id.rv_order_hotels);
        tap(hotels, row(hotels, 0).findViewById(R.id.cb_hotel));
        pay.findViewById(R.id.btn_pay).performClick();
        waitForToast("订单状态不允许支付");
    }

    /** The hotel page from the pay screen: name, distance, phone, comments, map, call. */
    @Test
    public void showsTheHotel() throws Exception {
        int commented = submitOrder(user, 1);
        // A confirmed, finished and rated order gives its hotel the comment awaited below. The
        // comment is percent-encoded in the form body and shown as 干净.
        confirmOrder(user, commented, 2);
        post("user/order/finish/" + commented, "api_auth_key=" + user.getApi_auth_key());
        post("user/order/ranking/" + commented, "api_auth_key=" + user.getApi_auth_key() + "&comment=%E5%B9%B2%E5%87%80");
        PayOrderActivity pay = payScreen(submitOrder(user, 1));
        RecyclerView hotels = pay.findViewById(R.id.rv_order_hotels);
        tap(hotels, row(hotels, 1).findViewById(R.id.tv_name));
        Intent open = shadowOf(pay).getNextStartedActivity();

        HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, open).setup().get();
        assertEquals("七天连锁酒店(天安门店)", text(hotel, R.id.tv_hotel_name));
        // The distance is measured from the position stored in setup.
        assertEquals("655米", text(hotel, R.id.tv_hotel_distance));
        assertEquals("01065120002", text(hotel, R.id.tv_hotel_phone));
        RecyclerView comments = hotel.findViewById(R.id.rv_hotel_comment);
        assertEquals("干净", text(row(comments, 0), R.id.tv_comment));

        hotel.findViewById(R.id.tv_hotel_location).performClick();
        MarkkerActivity map = Robolectric.buildActivity(MarkkerActivity.class, shadowOf(hotel).getNextStartedActivity()).setup().get();
        MapView mapView = map.findViewById(R.id.mv_map);
        assertEquals("七天连锁酒店(天安门店)", mapView.getMap().getMapScreenMarkers().get(0).getTitle());
        // The map screen puts a marker titled with the hotel name and centres the camera at
        // latitude 39.91.
        assertEquals(39.91, mapView.getMap().getCameraTarget().latitude, 1e-9);

        hotel.findViewById(R.id.iv_hotel_call).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        // Without CALL_PHONE the confirmed call starts a permission request activity rather than
        // the dialer.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName()
                .startsWith(UtilsTransActivity.class.getName()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        hotel.findViewById(R.id.iv_hotel_call).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Once the permission is granted, the same taps start ACTION_CALL with a tel: URI of the
        // hotel's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01065120002", call.getData().toString());
    }

    /** Before the device's position is known, the hotels show without a distance. */
    @Test
    public void showsHotelsBeforeThePositionIsKnown() throws Exception {
        // Clearing preferences removes the stored position and the user; only the user is put
        // back.
        MyApplication.getInstance().getSpUtils().clear();
        UserUtils.putUser(user);
        PayOrderActivity pay = payScreen(submitOrder(user, 1));
        RecyclerView hotels = pay.findViewById(R.id.rv_order_hotels);
        // With no position, the hotel row shows an empty distance instead of a value.
        assertEquals("", text(row(hotels, 0), R.id.tv_distance));
        tap(hotels, row(hotels, 0).findViewById(R.id.tv_name));
        HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals("如家快捷酒店(前门店)", text(hotel, R.id.tv_hotel_name));

        int confirmed = submitOrder(user, 1);
        confirmOrder(user, confirmed, 1);
        assertEquals("如家快捷酒店(前门店)", text(detailScreen(confirmed, 2), R.id.tv_hotel_name));
    }

    /** The orders tab of a closed launcher no longer answers the refresh broadcast. */
    @Test
    public void closedOrdersTabIgnoresARefresh() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        waitUntil(() -> main.findViewById(R.id.tv_sum) != null);
        main.findViewById(R.id.tv_order).performClick();
        // The launcher is fully destroyed before the broadcast. There is no assertion, so the test
        // fails only if handling the refresh throws.
        controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pellefen.pellefen.refresh"));
        settle();
    }

    /** The status tabs, paging, refresh, delete, and opening an order. */
    @Test
    public void listsOrdersByStatus() throws Exception {
        // 21 pending orders and one finished order are created. The first page shows 20, and
        // scrolling to the last row loads the 21st.
        for (int i = 0; i < 21; i++) {
            submitOrder(user, 1);
        }
        int finished = submitOrder(user, 2);
        confirmOrder(user, finished, 3);
        post("user/order/finish/" + finished, "api_auth_key=" + user.getApi_auth_key());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.tv_sum) != null);
        main.findViewById(R.id.tv_order).performClick();
        final RecyclerView orders = main.findViewById(R.id.rv_orders);
        waitUntil(() -> orders.getAdapter().getItemCount() == 20);
        assertEquals("待确认", text(row(orders, 0), R.id.tv_order_state));
        // A pending row names how many hotels took the order.
        assertEquals("2家酒店抢单", text(row(orders, 0), R.id.tv_order_name));
        orders.scrollToPosition(19);
        waitUntil(() -> orders.getAdapter().getItemCount() == 21);

        submitOrder(user, 1);
        main.sendBroadcast(new Intent("com.pellefen.pellefen.refresh"));
        // The refresh broadcast reloads the list, which now holds the newly submitted order,
        // making 22.
        waitUntil(() -> orders.getAdapter().getItemCount() == 22);
        orders.scrollToPosition(0);

        tap(orders, row(orders, 0));
        Intent open = shadowOf(main).getNextStartedActivity();
        // A pending order opens the pay screen rather than the detail screen.
        assertEquals(PayOrderActivity.class.getName(), open.getComponent().getClassName());

        main.findViewById(R.id.ll_finish).performClick();
        // The finished tab lists only the one finished order, by its hotel name.
        waitUntil(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("已完成", text(row(orders, 0), R.id.tv_order_state));
        assertEquals("全季酒店(王府井店)", text(row(orders, 0), R.id.tv_order_name));
        // Deleting the finished order needs the dialog, and afterwards the list is empty.
        tap(orders, row(orders, 0).findViewById(R.id.tv_delete));
        pressButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功");
        waitUntil(() -> orders.getAdapter().getItemCount() == 0);
    }

    /** Check in, comment, and a refund from the detail screen. */
    @Test
    public void checksInCommentsAndRefunds() throws Exception {
        int orderId = submitOrder(user, 1);
        confirmOrder(user, orderId, 1);
        OrderDetailActivity detail = detailScreen(orderId, 2);
        assertEquals("待入住", text(detail, R.id.tv_order_state));
        assertEquals("如家快捷酒店(前门店)", text(detail, R.id.tv_hotel_name));
        // The confirmed hotel's phone is shown on the detail screen. Calling without permission
        // goes to the permission request first.
        assertEquals("01065120001", text(detail, R.id.tv_order_phone));

        detail.findViewById(R.id.iv_call).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName()
                .startsWith(UtilsTransActivity.class.getName()));

        detail.findViewById(R.id.btn_bot).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("操作完成");
        // The bottom button first checks in, setting status 3. Tapped again with an empty comment,
        // it refuses locally; with text, it submits the rating.
        assertEquals(3, server.orderStatus(orderId));
        detail.findViewById(R.id.btn_bot).performClick();
        assertEquals("请填写评价", toast());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("很好");
        detail.findViewById(R.id.btn_bot).performClick();
        waitForToast("评价成功");

        detail.findViewById(R.id.ll_hotel).performClick();
        assertEquals(HotelActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.tv_hotel_location).performClick();
        // The location link passes the hotel name to the map screen as "hotelName".
        assertEquals("如家快捷酒店(前门店)", shadowOf(detail).getNextStartedActivity().getStringExtra("hotelName"));

        int refunded = submitOrder(user, 1);
        confirmOrder(user, refunded, 2);
        detail = detailScreen(refunded, 2);
        detail.findViewById(R.id.tv_text).performClick();
        pressButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("操作成功");
        // The refund marks the order discarded, hides the bottom button and sets status 4 on the
        // server.
        assertEquals("已废弃", text(detail, R.id.tv_order_state));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_bot).getVisibility());
        assertEquals(4, server.orderStatus(refunded));
    }

    /** The backend refuses another user's order, and the user is told why. */
    @Test
    public void refusesAnotherUsersOrder() throws Exception {
        // The order belongs to a newly registered user, but the detail screen uses the logged-in
        // user's key, so the backend refuses it.
        int theirs = submitOrder(registerUser(newPhone(), ""), 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", theirs).putExtra("status", 2);
        Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        waitForToast("无权操作此订单");
    }
}
