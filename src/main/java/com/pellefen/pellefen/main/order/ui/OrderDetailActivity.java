/*
 * Shows one hotel order's details and lets the user act on it according to its status. onCreate
 * reads the order id and status from the launching Intent, sets up the bottom button and refund
 * link for that status, then asks OrderPresenter for the details. The presenter answers through
 * the IOrderDetailsView callbacks, which fill the views and keep the hotel for later clicks. Taps
 * on the bottom button, refund link, phone icon, hotel block and hotel location all go through
 * onClick, whose behaviour depends on the status field that the success callbacks update. Views
 * must be bound before any status handling or presenter call, because both touch them.
 */
package com.pellefen.pellefen.main.order.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.Hotel;
import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.RoomType;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.main.order.presenter.IOrderPresenter;
import com.pellefen.pellefen.main.order.presenter.OrderPresenter;
import com.pellefen.pellefen.main.order.view.IOrderDetailsView;
import com.pellefen.pellefen.utils.CommonUtils;
import com.pellefen.pellefen.utils.SaveObjectUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, IOrderDetailsView{

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_order_state;
    private TextView tv_order_time;
    private TextView tv_order_name;
    private TextView tv_order_address;
    private TextView tv_order_price;
    private SimpleDraweeView sdv_hotel;
    private TextView tv_hotel_name;
    private TextView tv_hotel_distance;
    private TextView tv_hotel_location;
    private TextView tv_order_phone;
    private ImageView iv_call;
    private TextView tv_rank;
    private TextView tv_room_number;
    private TextView tv_room_type;
    private TextView tv_room_price;
    private TextView tv_check_in_time;
    private TextView tv_finish_at;
    private TextView tv_order_number;
    private LinearLayout ll_comment;// 评论父控件
    private TextView tv_comment;// 评论内容
    private EditText et_comment;// 评论
    private Button btn_bot;
    private TextView tv_text;
    private LinearLayout ll_hotel;// 酒店信息
    private int orderId = 0; // 订单Id
    /**
     * Drives both the initial layout and onClick: 2 is awaiting check-in, 3 is completed, and any
     * other value is treated as discarded; the callbacks move it to 3 or 4 as the order changes.
     */
    private int status = 0; // 订单状态
    /**
     * Created in initData, so it stays null when onCreate finishes early because of bad Intent
     * data.
     */
    private IOrderPresenter presenter;
    /**
     * Built in initView; showProgress and hideProgress assume it exists, so initView must run
     * before any presenter request.
     */
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_check);
        initTitle();
        // initView must run before the status switch below, which sets text and visibility on the
        // views it binds.
        initView();
        // 获取Intent数据
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils.showShort("页面加载失败");
            finish();
        } else {
            // getIntExtra returns 0 when the extra is absent, so 0 for either value is treated as
            // a missing extra rather than a real id or status.
            orderId = intent.getIntExtra("orderId",0);
            status = intent.getIntExtra("status",0);
            if (orderId == 0 || status == 0){
                ToastUtils.showShort("页面加载出错!");
                finish();
            } else {
                // Status 2 shows the check-in button and the refund link; status 3 shows the
                // comment box with a review button; any other value, 4 included, marks the order
                // discarded and offers no actions.
                switch (status){
                    case 2:
                        // 待入住
                        tv_order_state.setText("待入住");
                        et_comment.setVisibility(View.GONE);
                        btn_bot.setVisibility(View.VISIBLE);
                        btn_bot.setText("确定入住");
                        tv_text.setVisibility(View.VISIBLE);
                        tv_text.setText("申请退款");
                        break;
                    case 3:
                        // 已完成
                        tv_order_state.setText("已完成");
                        et_comment.setVisibility(View.VISIBLE);
                        btn_bot.setVisibility(View.VISIBLE);
                        btn_bot.setText("评价酒店");
                        tv_text.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        tv_order_state.setText("已废弃");
                        et_comment.setVisibility(View.GONE);
                        btn_bot.setVisibility(View.INVISIBLE);
                        tv_text.setVisibility(View.INVISIBLE);
                        break;
                }
                // Reached only with a non-zero id and status, so the detail request always follows
                // the layout chosen above.
                initData();
            }
        }
    }

    /**
     * Requires a non-empty auth key before requesting details; without one the screen closes with
     * a login prompt, and the zero-id check repeats the guard already made in onCreate.
     */
    private void initData() {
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
                // 请求订单数据
                presenter.orderDetails(orderId,api_auth_key);
            }
        }
    }

    /**
     * Binds the views and registers this activity as click listener for the hotel location, phone
     * icon, bottom button, refund link and hotel block, which are exactly the ids onClick handles.
     */
    private void initView() {
        tv_order_state = $(R.id.tv_order_state);
        tv_order_time = $(R.id.tv_order_time);
        tv_order_name = $(R.id.tv_order_name);
        tv_order_address = $(R.id.tv_order_address);
        tv_order_price = $(R.id.tv_order_price);
        sdv_hotel = $(R.id.sdv_hotel);
        tv_hotel_name = $(R.id.tv_hotel_name);
        tv_hotel_distance = $(R.id.tv_hotel_distance);
        tv_hotel_location = $(R.id.tv_hotel_location);
        tv_hotel_location.setOnClickListener(this);
        tv_order_phone = $(R.id.tv_order_phone);
        iv_call = $(R.id.iv_call);
        iv_call.setOnClickListener(this);
        tv_rank = $(R.id.tv_rank);
        tv_room_number = $(R.id.tv_room_number);
        tv_room_type = $(R.id.tv_room_type);
        tv_room_price = $(R.id.tv_room_price);
        tv_check_in_time = $(R.id.tv_check_in_time);
        tv_finish_at = $(R.id.tv_finish_at);
        tv_order_number = $(R.id.tv_order_number);
        ll_comment = $(R.id.ll_comment);
        tv_comment = $(R.id.tv_comment);
        et_comment = $(R.id.et_comment);
        btn_bot = $(R.id.btn_bot);
        btn_bot.setOnClickListener(this);
        tv_text = $(R.id.tv_text);
        tv_text.setOnClickListener(this);
        ll_hotel = $(R.id.ll_hotel);
        ll_hotel.setOnClickListener(this);

        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("加载中...");
    }

    /**
     * The back arrow only finishes the activity; no result is set for the caller.
     */
    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("订单详情");
    }

    /**
     * Dispatches by view id; the btn_bot branch depends on status, so the same button confirms
     * check-in while status is 2 and submits a review once it is 3, and does nothing for other
     * values.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_bot:
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先登录！");
                } else {
                    switch (status){
                        case 2:
                            // 待入住
                            final NormalDialog dialog = new NormalDialog(this);
                            dialog.content("确认入住？")
                                    .style(NormalDialog.STYLE_TWO)
                                    .titleTextSize(23)
                                    .showAnim(new BounceBottomEnter())
                                    .dismissAnim(new SlideBottomExit())
                                    .show();
                            // The first listener only closes the dialog; the second sends the
                            // check-in request, whose outcome arrives in finishSuccess or
                            // finishFail.
                            dialog.setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            }, new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    presenter.finishOrder(api_auth_key,orderId);
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case 3:
                            // 已完成
                            String comment = et_comment.getText().toString();
                            // An empty review is not sent: focus moves to the box and it shakes so
                            // the user sees what is missing.
                            if (StringUtils.isEmpty(comment)) {
                                ToastUtils.showShort("请填写评价");
                                et_comment.requestFocus();
                                CommonUtils.setShakeAnimation(et_comment);
                            } else {
                                // The outcome comes back through commentSuccess or commentFail.
                                presenter.commentOrder(api_auth_key,comment,orderId);
                            }
                            break;
                    }
                }
                break;
            case R.id.iv_call:
                // The number is read back from the view filled by orderDetailsSuccess, so before
                // details arrive, or when the hotel has no phone, the text is empty and no dialog
                // appears.
                final String phone = tv_order_phone.getText().toString();
                if (!StringUtils.isEmpty(phone)) {
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.content("即将拨打电话: +86 " + phone)
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();

                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    // Without CALL_PHONE permission the dialog stays open and a
                                    // permission request is made, so the user can press confirm
                                    // again after granting it; only a placed call dismisses it.
                                    if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtils.showShort("请开启客栈云拨打电话权限");
                                        PermissionUtils.permission(android.Manifest.permission.CALL_PHONE).request();
                                    } else {
                                        PhoneUtils.call(phone);
                                        dialog.dismiss();
                                    }
                                }
                            }
                    );
                }
                break;
            case R.id.tv_text:
                // 点击申请退款
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先登录！");
                } else {
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.content("确认取消订单？")
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();
                    // Confirming sends cancelOrder; its result arrives in refundSuccess or
                    // refundFail, and only success changes the status.
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    presenter.cancelOrder(orderId,api_auth_key);
                                    dialog.dismiss();
                                }
                            }
                    );
                }
                break;
            case R.id.ll_hotel:
                // 点击直接跳转到酒店主页
                if (hotel != null) {
                    Intent intent = new Intent(this, HotelActivity.class);
                    intent.putExtra("hotel",hotel);
                    startActivity(intent);
                }
                break;
            case R.id.tv_hotel_location:
                if (hotel != null) {
                    Intent intent = new Intent(this, MarkkerActivity.class);
                    // address_x is passed as longitude and address_y as latitude, the same reading
                    // used for the distance calculation.
                    intent.putExtra("longitude", hotel.getAddress_x());
                    intent.putExtra("latitude", hotel.getAddress_y());
                    intent.putExtra("hotelName", hotel.getName());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Called by the presenter around its requests; relies on the dialog built in initView.
     */
    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    private Hotel hotel;
    /**
     * Fills the screen from the fetched order, and a null result closes the activity. Null strings
     * are shown as empty text, and the hotel is kept in the field above for the click handlers.
     */
    @Override
    public void orderDetailsSuccess(OrderDetails data) {
        if (data == null) {
            ToastUtils.showShort("请求订单失败！");
            finish();
        } else {
            tv_order_time.setText(data.getCreated_at() == null ? "" : data.getCreated_at());
            tv_order_address.setText(data.getStart_address() == null ? "" : data.getStart_address());
            // Prices are divided by 100 before display, as is the single-room price below.
            tv_order_price.setText(String.valueOf(data.getTotal_price() / 100));
            tv_room_number.setText(String.valueOf(data.getTotal_rooms()));
            tv_room_type.setText(getRoomTypeName(data.getRoom_type_id()));
            tv_room_price.setText(String.valueOf(data.getSingle_price() / 100));
            tv_check_in_time.setText(data.getUser_come_at() == null ? "" : data.getUser_come_at());
            tv_finish_at.setText(data.getFinished_at() == null ? "" : data.getFinished_at());
            // 天数为0且小时不为0时按小时显示
            if (data.getTotal_days() == 0 && data.getTotal_hours() != 0) {
                // For example 0 days and 5 hours shows 5小时, while 2 days shows 2晚, and 0 days with
                // 0 hours falls to the else branch and shows 0晚.
                tv_order_number.setText(data.getTotal_hours() + "小时");
            } else {
                tv_order_number.setText(data.getTotal_days() + "晚");
            }
            // 评论显示的地方
            if (status == 3 || status == 4){
                // 有评论
                if (!StringUtils.isEmpty(data.getComment())) {
                    // An existing review replaces the input: the box and button are hidden and the
                    // saved text is shown, so this screen offers no second review.
                    et_comment.setVisibility(View.INVISIBLE);
                    btn_bot.setVisibility(View.INVISIBLE);
                    ll_comment.setVisibility(View.VISIBLE);
                    tv_comment.setText(data.getComment());
                } else {
                    //无评论
                    ll_comment.setVisibility(View.GONE);
                }
            }
            // 酒店信息
            if (data.getHotel() != null) {
                ll_hotel.setVisibility(View.VISIBLE);
                hotel = data.getHotel();
                tv_order_name.setText(hotel.getName() == null ? "" : hotel.getName());
                if (!StringUtils.isEmpty(hotel.getHotel_pictures())) {
                    // Pictures arrive as one comma-separated string; only the first entry, e.g.
                    // a.jpg from "a.jpg,b.jpg", becomes the preview, prefixed with root_url.
                    List<String> imgUrlList = Arrays.asList(hotel.getHotel_pictures().split(","));
                    // 设置酒店预览图
                    sdv_hotel.setImageURI(root_url + imgUrlList.get(0));
                }
                tv_hotel_name.setText(hotel.getName() == null? "" : hotel.getName());
                // The distance is shown only when the hotel has both coordinates and the user's
                // position is stored.
                if (!StringUtils.isEmpty(hotel.getAddress_x()) && !StringUtils.isEmpty(hotel.getAddress_y())
                        && !StringUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("longitude"))
                        && !StringUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("latitude"))) {
                    Double hotelLongitude = Double.parseDouble(hotel.getAddress_x());
                    Double hotelLatitude = Double.parseDouble(hotel.getAddress_y());
                    // DPoint takes latitude first, so the parsed values are passed in the reverse
                    // of the x/y field order.
                    DPoint hotelPoint = new DPoint(hotelLatitude,hotelLongitude);
                    // 用户的地理定位
                    Double userLongitude = Double.parseDouble(MyApplication.getInstance().getSpUtils().getString("longitude"));
                    Double userLatitude = Double.parseDouble(MyApplication.getInstance().getSpUtils().getString("latitude"));
                    DPoint userPoint = new DPoint(userLatitude,userLongitude);
                    Float distance = new Float(CoordinateConverter.calculateLineDistance(hotelPoint, userPoint));
                    // Distances above 1000 metres are shown as truncated kilometres: 2500.7
                    // becomes 2500 and shows 2千米, while exactly 1000 stays 1000米 because the test
                    // is strictly greater.
                    tv_hotel_distance.setText(distance.intValue() > 1000 ? String.valueOf(distance.intValue() / 1000) + "千米" : String.valueOf(distance.intValue()) + "米");
                }
                tv_order_phone.setText(hotel.getContact_phone() == null ? "" :  hotel.getContact_phone());
            } else {
                // Without a hotel the block is hidden and the hotel field is not assigned, so on
                // first load it remains null and the hotel click handlers do nothing.
                ll_hotel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void orderDetailsFail(String msg) {
        // Failures only show the message; the screen stays open with whatever it already displays.
        ToastUtils.showShort(msg);
    }

    @Override
    public void checkInSuccess() {
        // Shows a toast only; no view or status changes here.
        ToastUtils.showShort("操作成功");
    }

    @Override
    public void checkInFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Marks the order discarded: both actions are hidden and status becomes 4, which matches the
     * discarded branch in onCreate and the review check in orderDetailsSuccess.
     */
    @Override
    public void refundSuccess() {
        ToastUtils.showShort("操作成功");
        tv_text.setVisibility(View.INVISIBLE);
        btn_bot.setVisibility(View.INVISIBLE);
        tv_order_state.setText("已废弃");
        // 状态变化
        status = 4;
    }

    @Override
    public void refundFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Hides the review input and button once a review is accepted, and sets status to 3 so the
     * order stays on the completed-order path.
     */
    @Override
    public void commentSuccess() {
        ToastUtils.showShort("评价成功");
        et_comment.setVisibility(View.INVISIBLE);
        btn_bot.setVisibility(View.INVISIBLE);
        // 状态变化
        status = 3;
    }

    @Override
    public void commentFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * After check-in the order becomes completed: status 3 makes the still-visible btn_bot, now
     * labelled 评价酒店, submit reviews, the comment box appears and the refund link is hidden.
     */
    @Override
    public void finishSuccess() {
        ToastUtils.showShort("操作完成");
        status = 3;
        tv_order_state.setText("已完成");
        et_comment.setVisibility(View.VISIBLE);
        btn_bot.setText("评价酒店");
        tv_text.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finishFail(String msg) {
        ToastUtils.showShort(msg);
    }

    // 房间类型转化
    public  String getRoomTypeName(int room_type_id) {
        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(this,"pellefen");
        Setting setting = saveObjectUtils.getObject("room_type_list", Setting.class);
        String roomTypeName = "";
        if (setting != null && setting.getRoom_type_list() != null) {
            List<RoomType> roomTypes = setting.getRoom_type_list();
            for (int i = 0; i < roomTypes.size(); i++) {
                RoomType roomType = roomTypes.get(i);
                if (room_type_id == roomType.getId()) {
                    roomTypeName = roomType.getName();
                    break;
                }
            }
        }
        return roomTypeName;
    }
}
