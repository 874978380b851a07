/*
 * Shows a hotel on an AMap map. onCreate reads the coordinates from the intent, centres the camera
 * on them at zoom 16 and drops a titled marker; if either coordinate is missing it only shows a
 * toast. Each lifecycle callback is forwarded to the MapView, which needs these calls in step with
 * the activity.
 */
package com.pellefen.pellefen.main.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;

/**
 * 酒店位置：the map centred on the hotel (extras longitude, latitude as strings), with a marker
 * titled with its name (extra hotelName).
 */
public class MarkkerActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private MapView mv_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markker);
        initTitle();
        // The map view is found and given onCreate before the coordinate check, so after the early
        // return it is still set up for the lifecycle calls below.
        mv_map = $(R.id.mv_map);
        mv_map.onCreate(savedInstanceState);
        String longitude = getIntent().getStringExtra("longitude");
        String latitude = getIntent().getStringExtra("latitude");
        if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
            ToastUtils.showShort("酒店位置未知");
            return;
        }
        // LatLng takes latitude first, which is the reverse of the order the two extras were read
        // in.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        AMap aMap = mv_map.getMap();
        // Uses zoom level 16 on the AMap scale; moveCamera jumps to the position without
        // animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        aMap.addMarker(new MarkerOptions().position(latLng).title(getIntent().getStringExtra("hotelName")));
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("酒店位置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the map keep its own state in the same bundle across recreation.
        super.onSaveInstanceState(outState);
        mv_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_map.onDestroy();
    }
}
