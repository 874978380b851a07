/*
 * Shows one hotel's details from a serialized Hotel passed in the launching Intent under "hotel":
 * a picture carousel, the name, the straight-line distance to the user's stored position, the
 * phone, a description and a list of stay comments. onCreate binds the title bar and views first
 * and only then fills them in initData, which also stores the hotel field that the click handler
 * reads later. Tapping the location text opens a marker screen with the hotel's coordinates and
 * name. Tapping the call icon opens a confirm dialog that places the call once CALL_PHONE is
 * granted. Picture URL prefixes and the user's coordinates are read from the app's shared
 * preferences.
 */
package com.pellefen.pellefen.main.order.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.Hotel;
import com.pellefen.pellefen.main.order.adapter.CommentAdapter;
import com.pellefen.pellefen.view.StringImageBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 酒店详情页
 */

public class HotelActivity extends BaseActivity implements View.OnClickListener {

    private int position = 0;
    /**
     * Prefix read from preferences under "root_url" and put in front of each relative picture
     * path; it stays empty when the hotel has no pictures.
     */
    private String root_url = "";
    private StringImageBanner sib_simple_usage;//图片轮播
    private TextView tv_hotel_name;//流程酒店名称
    private TextView tv_hotel_distance;//距离
    private TextView tv_hotel_location;//点击查看位置标记
    private TextView tv_hotel_phone;//流程酒店联系电话
    private ImageView iv_hotel_call;//点击联系
    private TextView tv_hotel_message;//流程酒店信息介绍
    private RecyclerView rv_hotel_comment;//居住留言
    private CommentAdapter adapter;//居住留言适配器
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Set in initData from the Intent extra and read again by onClick, so both click branches rely
     * on initData having stored it.
     */
    private Hotel hotel;

   //初始化界面和数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        // Views are looked up before initData runs, because initData writes straight into these
        // fields.
        initTitle();
        initView();
        initData();
    }

    //为界面填充数据
    private void initData() {
        //获得Intent携带的参数
        Intent intent = getIntent();
        // finish() does not end this method, so the else branch is what keeps the rest from
        // running without data.
        if (intent==null){
            ToastUtils.showShort("页面加载失败！");
            finish();
        }else {
            //获得hotel的序列化对象
            hotel = (Hotel) intent.getSerializableExtra("hotel");
            if (hotel==null){
                ToastUtils.showShort("页面加载失败！");
                finish();
            }else {
                //传递图片轮播参数
                if (!StringUtils.isEmpty(hotel.getHotel_pictures())){
                    //从SP获得root_url
                    root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
                    //根据","切割字符串
                    List<String> pictures = Arrays.asList(hotel.getHotel_pictures().split(","));
                        //处理pictures[]，在链接之前加上root_url
                        List<String> hotel_pictures = new ArrayList<String>();
                        // Each comma-separated path gets the prefix. For example, root "R" and
                        // "a.jpg,b.jpg" give "Ra.jpg" and "Rb.jpg"; String.split drops trailing
                        // empty pieces.
                        for (String picture:pictures){
                            hotel_pictures.add(root_url+picture);
                        }
                    // Scrolling starts only when the picture string is non-empty; otherwise the
                    // banner gets no source.
                    sib_simple_usage.setSource(hotel_pictures).startScroll();
                }
                //传递酒店名称
                tv_hotel_name.setText(hotel.getName()==null?"":hotel.getName());
                //计算出的距离根据单位转换并显示
                //根据经度和纬度计算酒店距离用户的距离
                // The distance is shown only when the hotel has both coordinates and the user's
                // position is stored.
                if (!StringUtils.isEmpty(hotel.getAddress_x()) && !StringUtils.isEmpty(hotel.getAddress_y())
                        && !StringUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("longitude"))
                        && !StringUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("latitude"))) {
                    // address_x is read as longitude and address_y as latitude, while DPoint takes
                    // latitude first.
                    Double hotelLongitude = Double.parseDouble(hotel.getAddress_x());
                    Double hotelLatitude = Double.parseDouble(hotel.getAddress_y());
                    DPoint hotelPoint = new DPoint(hotelLatitude, hotelLongitude);
                    // The user's coordinates come from SharedPreferences as strings.
                    Double userLongitude = Double.parseDouble(MyApplication.getInstance().getSpUtils().getString("longitude"));
                    Double userLatitude = Double.parseDouble(MyApplication.getInstance().getSpUtils().getString("latitude"));
                    DPoint userPoint = new DPoint(userLatitude, userLongitude);
                    //计算距离
                    Float distance = new Float(CoordinateConverter.calculateLineDistance(hotelPoint, userPoint));
                    // The straight-line distance is treated as metres and truncated to a whole
                    // number. Above 1000 it is shown in whole kilometres by integer division, so
                    // 1500 shows 1千米 and exactly 1000 shows 1000米.
                    tv_hotel_distance.setText(distance.intValue()>1000?String.valueOf(distance.intValue()/1000)+"千米":String.valueOf(distance.intValue())+"米");
                }
                //传递酒店电话
                tv_hotel_phone.setText(hotel.getContact_phone()==null?"":hotel.getContact_phone());
                //传递酒店信息
                tv_hotel_message.setText(hotel.getContent()==null?"":hotel.getContent());
                //填充居住留言
                if (hotel.getOrders()!=null){
                    // With no orders list no adapter is set, so the comment list stays empty.
                    adapter = new CommentAdapter(hotel.getOrders());
                    rv_hotel_comment.setAdapter(adapter);
                }
            }
        }
    }

    //初始化控件
    private void initView() {

        sib_simple_usage = $(R.id.sib_simple_usage);
        tv_hotel_name = $(R.id.tv_hotel_name);
        tv_hotel_distance = $(R.id.tv_hotel_distance);

        tv_hotel_location = $(R.id.tv_hotel_location);
        tv_hotel_location.setOnClickListener(this);

        tv_hotel_phone = $(R.id.tv_hotel_phone);

        iv_hotel_call = $(R.id.iv_hotel_call);
        iv_hotel_call.setOnClickListener(this);

        tv_hotel_message = $(R.id.tv_hotel_message);


        rv_hotel_comment = $(R.id.rv_hotel_comment);
        // A vertical LinearLayoutManager is set here because the RecyclerView lays out nothing
        // without one.
        rv_hotel_comment.setLayoutManager(new LinearLayoutManager(this));
    }

    //初始化标题栏
    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("酒店详情");
    }

    //点击事件处理
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //点击查看位置
            case R.id.tv_hotel_location:
                // The hotel's coordinates are passed as their raw strings under longitude and
                // latitude keys, with the name for the marker.
                Intent intent = new Intent(HotelActivity.this,MarkkerActivity.class);
                intent.putExtra("longitude", hotel.getAddress_x());
                intent.putExtra("latitude", hotel.getAddress_y());
                //传递酒店名
                intent.putExtra("hotelName", hotel.getName());
                startActivity(intent);
                break;
            //点击拨打电话
            case R.id.iv_hotel_call:
                // The number is final so the anonymous button listeners below can capture it. A
                // null or empty number shows no dialog at all.
                final String phone = hotel.getContact_phone();
                if (!StringUtils.isEmpty(phone)){
                    final NormalDialog dialog = new NormalDialog(this);
                    // The +86 prefix appears only in the dialog text; PhoneUtils.call receives the
                    // bare number.
                    dialog.content("即将拨打电话: +86 "+phone)
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();

                    // The first listener only closes the dialog, and the second one checks the
                    // permission and dials.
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
                                    // The permission is checked each time the button is pressed.
                                    // The call is placed, and the dialog closed, only when
                                    // CALL_PHONE is already granted. Otherwise the dialog stays
                                    // open after the toast, and the permission is asked for.
                                    if (ActivityCompat.checkSelfPermission(HotelActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        ToastUtils.showShort("请开启客栈云拨打电话权限");
                                        PermissionUtils.permission(Manifest.permission.CALL_PHONE).request();
                                    } else {
                                        //拨打电话
                                        PhoneUtils.call(phone);
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
                break;
                // No view reaches this branch, since only the location text and the call icon
                // register this activity as their listener.
                default:break;
        }
    }
}
