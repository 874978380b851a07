/*
 * Finds places for a keyword with Android's Geocoder and lets the user pick one. The keyword is
 * typed, or prefilled from the location extra. Lookups run on a background thread inside a box
 * around the longitude and latitude kept in preferences, or anywhere when either is missing. The
 * results then replace the list on the UI thread.
 */
package com.pellefen.pellefen.main.index.ui;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseActivity;
import com.pellefen.pellefen.base.MyApplication;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择位置：places found by keyword around the last fix; the one tapped goes back as result 201
 * with location (its name), longitude and latitude.
 */
public class PoiAroundSearchActivity extends BaseActivity {
    /** How far around the last fix to search, in degrees. */
    private static final double AROUND = 0.1;

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_keyword;
    private Button btn_search;
    private RecyclerView rv_poi;
    private PoiAdapter adapter;
    private ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_around_search);
        initTitle();
        initView();
    }

    private void initView() {
        et_keyword = $(R.id.et_keyword);
        // A caller may prefill the keyword; an empty or absent extra leaves the field blank.
        String location = getIntent().getStringExtra("location");
        if (!StringUtils.isEmpty(location)) {
            et_keyword.setText(location);
        }
        btn_search = $(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(et_keyword.getText().toString());
            }
        });
        rv_poi = $(R.id.rv_poi);
        rv_poi.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; each search swaps in its whole result list from its UI-thread step.
        adapter = new PoiAdapter(new ArrayList<Address>());
        rv_poi.setAdapter(adapter);
        rv_poi.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the list from the
                // latest search.
                Address address = (Address) adapter.getData().get(position);
                Intent data = new Intent();
                data.putExtra("location", address.getFeatureName());
                data.putExtra("longitude", address.getLongitude());
                data.putExtra("latitude", address.getLatitude());
                // The caller checks for 201; leaving by the back arrow sets no result, so the
                // caller then gets RESULT_CANCELED.
                setResult(201, data);
                finish();
            }
        });
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("搜索中...");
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
        tv_title.setText("选择位置");
    }

    private void search(final String keyword) {
        // An empty keyword stops here with a toast, before the dialog is shown or any thread
        // starts.
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入关键字");
            return;
        }
        // The coordinates are stored as strings; if either is empty the search below runs without
        // a box.
        final String longitude = MyApplication.getInstance().getSpUtils().getString("longitude");
        final String latitude = MyApplication.getInstance().getSpUtils().getString("latitude");
        // Shown here and dismissed in the UI-thread step, which runs on every outcome, failure
        // included.
        shapeLoadingDialog.show();
        // Geocoder does blocking I/O, so the lookup runs on a plain thread, and runOnUiThread
        // posts the outcome back for the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found;
                String error = null;
                try {
                    Geocoder geocoder = new Geocoder(PoiAroundSearchActivity.this, Locale.CHINA);
                    if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
                        // At most 20 places are asked for, here and in the boxed search.
                        found = geocoder.getFromLocationName(keyword, 20);
                    } else {
                        double x = Double.parseDouble(longitude);
                        double y = Double.parseDouble(latitude);
                        // The arguments are lower-left latitude, lower-left longitude, upper-right
                        // latitude, upper-right longitude: for a fix at longitude 116.40, latitude
                        // 39.90 the box spans latitude 39.80 to 40.00 and longitude 116.30 to
                        // 116.50.
                        found = geocoder.getFromLocationName(keyword, 20, y - AROUND, x - AROUND, y + AROUND, x + AROUND);
                    }
                } catch (Exception e) {
                    // Any exception, whether from the geocoder or from parsing a stored
                    // coordinate, ends as a toast with its message rather than being thrown.
                    found = null;
                    error = e.getMessage();
                }
                // Copied into finals so the inner Runnable can capture them.
                final List<Address> result = found;
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shapeLoadingDialog.dismiss();
                        if (failure != null) {
                            ToastUtils.showShort("搜索失败！" + failure);
                        } else if (result == null || result.isEmpty()) {
                            ToastUtils.showShort("没有找到相关地点");
                        }
                        // Called on every outcome, so each search replaces the previous list, even
                        // when it found nothing.
                        adapter.setNewData(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Binds a place found: its name and address.
     */
    static class PoiAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

        PoiAdapter(List<Address> data) {
            super(R.layout.item_poi, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Address item) {
            // A place with no address lines has getMaxAddressLineIndex of -1, so it shows an empty
            // address rather than reading getAddressLine(0).
            helper.setText(R.id.tv_name, item.getFeatureName())
                    .setText(R.id.tv_address, item.getMaxAddressLineIndex() >= 0 ? item.getAddressLine(0) : "");
        }
    }
}
