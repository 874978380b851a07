/*
 * Shows one order, whose id arrives as the "orderId" extra, lets the user pick exactly one of the
 * order's hotels, then pays through WeChat and confirms the order with that hotel; the order can
 * also be cancelled. onCreate builds the views, then initData asks the presenter for the details,
 * and orderDetailsSuccess fills the views and the hotel list. Payment runs in sequence: the pay
 * button calls payOrder, paySuccess starts the WeChat payment, and wxPaySuccess calls confirmOrder
 * with the chosen hotel, whose success closes the screen. The field hotelId connects the checkbox
 * handler to the pay and confirm steps.
 */
package com.pellefen.pellefen.main.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.bean.Hotel;
import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.RoomType;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.bean.WeChatPay;
import com.pellefen.pellefen.bean.WechatOrder;
import com.pellefen.pellefen.main.order.adapter.HotelAdapter;
import com.pellefen.pellefen.main.order.presenter.IOrderPresenter;
import com.pellefen.pellefen.main.order.presenter.OrderPresenter;
import com.pellefen.pellefen.main.order.view.IPayOrderView;
import com.pellefen.pellefen.utils.IWxPayListener;
import com.pellefen.pellefen.utils.SaveObjectUtils;
import com.pellefen.pellefen.utils.WXPayUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener, IPayOrderView, IWxPayListener {
    /**
     * 0 means not set: for orderId the screen closes, and for hotelId no hotel is chosen, which
     * blocks payment and confirmation.
     */
    private int orderId = 0, hotelId = 0;
    private ImageView iv_back;
    private TextView tv_title, tv_order_time, tv_hotel_number, tv_order_address, tv_order_price,
            tv_voucher_price, tv_rank, tv_room_number, tv_room_type, tv_room_price,
            tv_check_in_time, tv_finish_at, tv_order_number, tv_refund;
    private RecyclerView rv_order_hotels;
    private HotelAdapter adapter;
    private List<Hotel> hotels = new ArrayList<>();
    private ShapeLoadingDialog shapeLoadingDialog;
    private IOrderPresenter presenter;
    private Button btn_pay;
    private DecimalFormat df = new DecimalFormat("#.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Views are set up before any request is sent, because the presenter's callbacks write
        // straight into them.
        initTitle();
        initView();
        Intent intent = getIntent();
        // A missing intent or an orderId of 0 (the default when the extra is absent) shows an
        // error toast and closes the screen without loading anything.
        if (intent == null) {
            LogUtils.i("intent = null");
            ToastUtils.showShort("页面加载出错!");
            finish();
        } else {
            orderId = intent.getIntExtra("orderId", 0);
            if (orderId == 0) {
                LogUtils.i("orderId = 0");
                ToastUtils.showShort("页面加载出错!");
                finish();
            } else {
                initData();
            }
        }
    }

    private void initData() {
        // The presenter is created here, so it exists only once the screen has passed the orderId
        // check.
        presenter = new OrderPresenter(this);
        String api_auth_key = GetApiAuthKey();
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先登录！");
            finish();
        } else {
            if (orderId == 0) {
                ToastUtils.showShort("页面加载出错!");
                finish();
            } else {
                presenter.orderDetails(orderId, api_auth_key);
            }
        }
    }

    private void initView() {
        tv_order_time = $(R.id.tv_order_time);
        tv_hotel_number = $(R.id.tv_hotel_number);
        tv_order_address = $(R.id.tv_order_address);
        tv_order_price = $(R.id.tv_order_price);
        tv_voucher_price = $(R.id.tv_voucher_price);
        tv_rank = $(R.id.tv_rank);
        tv_room_number = $(R.id.tv_room_number);
        tv_room_type = $(R.id.tv_room_type);
        tv_room_price = $(R.id.tv_room_price);
        tv_check_in_time = $(R.id.tv_check_in_time);
        tv_finish_at = $(R.id.tv_finish_at);
        tv_order_number = $(R.id.tv_order_number);

        rv_order_hotels = $(R.id.rv_order_hotels);
        rv_order_hotels.setLayoutManager(new LinearLayoutManager(this));
        rv_order_hotels.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Hotel hotel = (Hotel) adapter.getData().get(position);
                // Opens the hotel page, passing the Hotel object itself as the "hotel" extra.
                if (hotel != null) {
                    Intent intent = new Intent(PayOrderActivity.this, HotelActivity.class);
                    intent.putExtra("hotel", hotel);
                    startActivity(intent);
                }
            }
        });
        rv_order_hotels.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Hotel hotel = (Hotel) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cb_hotel:
                        // The checkboxes behave as a single choice: checking one unchecks all the
                        // others. Unchecking the chosen hotel leaves no hotel to pay for.
                        if (hotel.isChecked()) {
                            hotel.setChecked(false);
                            hotelId = 0;
                        } else {
                            hotel.setChecked(true);
                            //取消其他酒店的选中状态
                            for (Hotel otherHotel : (List<Hotel>) adapter.getData()) {
                                if (otherHotel != hotel) {
                                    otherHotel.setChecked(false);
                                }
                            }
                            hotelId = hotel.getId();
                        }
                        // Redraws every row, because unchecking the other hotels changes rows
                        // besides the tapped one.
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_location:
                        //酒店位置
                        Intent intent = new Intent(PayOrderActivity.this, MarkkerActivity.class);
                        // The hotel's x coordinate is passed as longitude and its y coordinate as
                        // latitude to the map screen.
                        intent.putExtra("longitude", hotel.getAddress_x());
                        intent.putExtra("latitude", hotel.getAddress_y());
                        intent.putExtra("hotelName", hotel.getName());
                        startActivity(intent);
                        break;
                }
            }
        });

        adapter = new HotelAdapter(hotels);
        rv_order_hotels.setAdapter(adapter);

        btn_pay = $(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        tv_refund = $(R.id.tv_refund);
        tv_refund.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");

    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayOrderActivity.this.finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("订单详情");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // The login check comes first, then the hotel choice; payOrder sends only the
                // order id, and the chosen hotel is sent later in wxPaySuccess.
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先登录");
                } else if (hotelId == 0) {
                    ToastUtils.showShort("请选择住宿宾馆");
                } else {
                    presenter.payOrder(api_auth_key, orderId);
                }
                break;
            case R.id.tv_refund:
                // Without a key only the login toast is shown; no cancel request can be sent.
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先登录！");
                    break;
                }
                final NormalDialog dialog = new NormalDialog(this);
                dialog.title("提醒").content("您确认取消订单？")
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter()).dismissAnim(new SlideBottomExit()).show();
                // The first button only closes the dialog; the second sends the cancel request,
                // and cancelOrderSuccess then closes this screen.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        presenter.cancelOrder(orderId, api_auth_key);
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void orderDetailsSuccess(OrderDetails orderDetails) {
        tv_order_time.setText(orderDetails.getCreated_at());
        tv_order_address.setText(orderDetails.getStart_address());
        // Amounts from the server are divided by 100 before display, as is the room price below.
        tv_order_price.setText(String.valueOf(orderDetails.getNeed_to_pay()/100));
        tv_voucher_price.setText(String.valueOf(orderDetails.getMoney_for_order()/100));
        tv_room_number.setText(String.valueOf(orderDetails.getTotal_rooms()));
        tv_room_type.setText(getRoomTypeName(orderDetails.getRoom_type_id()));
        tv_room_price.setText(String.valueOf(orderDetails.getSingle_price() / 100));
        // Empty text stands in for a missing check-in or finish time, so the views never show
        // "null".
        tv_check_in_time.setText(orderDetails.getUser_come_at()==null?"":orderDetails.getUser_come_at());
        tv_finish_at.setText(orderDetails.getFinished_at()==null?"":orderDetails.getFinished_at());

        // Hours are shown only for an order with 0 days and a nonzero hour count: 0 days and 3
        // hours gives "3小时", 2 days gives "2晚", and 0 days with 0 hours gives "0晚".
        if (orderDetails.getTotal_days() == 0 && orderDetails.getTotal_hours() != 0) {
            tv_order_number.setText(orderDetails.getTotal_hours() + "小时");
        } else {
            tv_order_number.setText(orderDetails.getTotal_days() + "晚");
        }

        // Without a hotel list no hotel can be chosen, so the pay button is hidden.
        if (orderDetails.getOrdered_hotels() == null) {
            tv_hotel_number.setText("0");
            btn_pay.setVisibility(View.INVISIBLE);
        } else {
            tv_hotel_number.setText(String.valueOf(orderDetails.getOrdered_hotels().size()));
            // The server's list becomes the adapter's data, so checkbox state is kept on these
            // Hotel objects.
            hotels = orderDetails.getOrdered_hotels();
            adapter.setNewData(hotels);
        }
    }

    @Override
    public void orderDetailsFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort("加载失败！" + error);
    }

    @Override
    public void cancelOrderSuccess() {
        ToastUtils.showShort("订单取消成功");
        finish();
    }

    @Override
    public void cancelOrderFail(String error) {
        ToastUtils.showShort("订单取消失败！" + error);
    }

    @Override
    public void paySuccess(WeChatPay weChatPay) {
        // WeChat payment starts only when the result holds a non-empty prepay id, nonce string,
        // timestamp and sign; otherwise nothing happens and no message is shown.
        if (weChatPay != null) {
            WechatOrder wechatOrder = weChatPay.getResult();
            if (wechatOrder != null && !StringUtils.isEmpty(wechatOrder.getPrepayid()) && !StringUtils.isEmpty(wechatOrder.getNoncestr()) &&
                    !StringUtils.isEmpty(wechatOrder.getTimestamp()) && !StringUtils.isEmpty(wechatOrder.getSign())){
                //微信支付
                WXPayUtils.getInstance().Pay(wechatOrder.getPrepayid(),wechatOrder.getNoncestr(),wechatOrder.getTimestamp(),
                        wechatOrder.getSign(),this,this);
            }
        }
    }

    @Override
    public void payFail(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void orderConfirmSuccess() {
        ToastUtils.showShort("订单已确认");
        finish();
    }

    @Override
    public void orderConfirmFail(String error) {
        ToastUtils.showShort("订单确认失败！" + error);
    }

    @Override
    public void wxPaySuccess() {
        // The order is confirmed only when a key, a chosen hotel and an order id are all present;
        // otherwise the payment success is only logged and the order is not confirmed.
        if (StringUtils.isEmpty(api_auth_key) || hotelId == 0 || orderId == 0){
            LogUtils.i("参数准备不足");
        } else {
            presenter.confirmOrder(api_auth_key,hotelId,orderId);
        }
    }

    @Override
    public void wxPayFail(String error) {
        ToastUtils.showShort("支付失败!" + error);
    }

    /**
     * Looks up the name in the room type list cached under "room_type_list" in the "pellefen"
     * store by scanning it for a matching id; it returns an empty string when nothing is cached,
     * the list is null or no id matches.
     */
    public String getRoomTypeName(int id) {
        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(this, "pellefen");
        //查询房间类型
        Setting setting = saveObjectUtils.getObject("room_type_list", Setting.class);
        if (setting != null && setting.getRoom_type_list() != null) {
            List<RoomType> roomTypes = setting.getRoom_type_list();
            for (int i = 0; i < roomTypes.size(); i++) {
                RoomType roomType = roomTypes.get(i);
                if (id == roomType.getId()) {
                    return roomType.getName();
                }
            }
        }
        return "";
    }

}
