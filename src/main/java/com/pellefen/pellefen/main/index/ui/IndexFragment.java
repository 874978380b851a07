/*
 * Runs a room booking screen where the user picks an overnight (day) or hourly (clock) stay, a
 * location, dates or a start time, hours, price, room count, room type and hotel rank, and then
 * submits the order. onCreateView builds the view once, fills defaults from a cached Setting, and
 * starts AMap location updates; their listener writes longitude and latitude, and a result from
 * the map search screen can overwrite them. Each picker handler recomputes the total in tv_sum by
 * parsing the text of the other views, so those TextViews act as shared state. The order presenter
 * drives showProgress, hideProgress and the success or failure callbacks, and success opens the
 * payment screen.
 */
package com.pellefen.pellefen.main.index.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.pellefen.R;
import com.pellefen.pellefen.base.BaseFragment;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.OrderDetails;
import com.pellefen.pellefen.bean.RoomTypeEnum;
import com.pellefen.pellefen.bean.Setting;
import com.pellefen.pellefen.main.index.view.IIndexView;
import com.pellefen.pellefen.main.order.presenter.IOrderPresenter;
import com.pellefen.pellefen.main.order.presenter.OrderPresenter;
import com.pellefen.pellefen.main.order.ui.PayOrderActivity;
import com.pellefen.pellefen.utils.SaveObjectUtils;
import com.pellefen.pellefen.view.SimpleImageBanner;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the click listener for every tappable view, dispatched by id in onClick, and the
 * IIndexView that OrderPresenter calls back with progress and submit results.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener, IIndexView {

    /**
     * The day/clock choice of this fragment, which starts as a day room like the screen. The
     * instance field day is switched at the same time in the tv_day and tv_clock handlers, and
     * the two must be kept in step.
     */
    private RoomTypeEnum roomType = RoomTypeEnum.DAY_ROOM;
    private View parentView;
    private SimpleImageBanner sib_simple_usage;
    private LinearLayout ll_select;
    private LinearLayout ll_location;
    private LinearLayout ll_day;
    private LinearLayout ll_clock;
    private TextView tv_day;
    private TextView tv_clock;
    private TextView tv_location;
    private TextView tv_start_date;
    private TextView tv_start_time;
    private TextView tv_end_date;
    private TextView tv_start_day;
    private TextView tv_end_day;
    private TextView tv_total_days;
    private TextView tv_day_price;
    private TextView tv_clock_price;
    private TextView tv_hours;
    private TextView tv_number;
    private TextView tv_type;
    private TextView tv_rank;
    private TextView tv_sum;
    private LinearLayout ll_hours;
    private LinearLayout ll_price;
    private LinearLayout ll_number;
    private LinearLayout ll_type;
    private LinearLayout ll_rank;
    private Button btn_submit;

    /**
     * Coordinates stay 0.0 until the first successful fix or a map pick, and are sent to
     * submitOrder as strings.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    private String address = "";
    private String city = "";
    /**
     * Defaults to 1 only while no cached Setting is loaded; initData replaces it with the id of
     * the first cached room type.
     */
    private int roomTypeId = 1;
    /**
     * Id of the chosen hotel rank, taken from the same index in setting's rank list as the picked
     * name in ranks.
     */
    private int rankId = 0;

    private Setting setting;
    /**
     * Holds names in the same order as setting's room type list, so a picker index into rooms is
     * also a valid index into that list.
     */
    private List<String> rooms = new ArrayList<>();
    private List<String> ranks = new ArrayList<>();

    /**
     * Upper bound of the start-date picker, three months from when initData ran.
     */
    private Calendar rang_start_end;
    /**
     * Lower bound of the end-date picker, one day after the start date; the start-date handler
     * re-bases it to the chosen day.
     */
    private Calendar rang_end_start;
    /**
     * Upper bound of the end-date picker, the start date plus one day plus three months.
     */
    private Calendar rang_end_end;

    /**
     * Base date for the night count when only the end date changes; defaults to the moment the
     * fragment was created.
     */
    private Calendar start_date = Calendar.getInstance();
    /**
     * Day-room check-in day as year-month-day with unpadded fields, because Calendar.MONTH is
     * zero-based and has 1 added; submit appends " 23:59:59" to it.
     */
    private String startDate;
    /**
     * Hourly start in the same unpadded form plus hour and minute, so 9:05 on the fifth of March
     * ends in "-3-5 9:5".
     */
    private String startTime;

    /**
     * Created in initLocation, stopped after the first good fix, and released and set to null in
     * destroyLocation.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Drawable resource ids shown by the banner, filled in initView.
     */
    private List<Integer> ads = new ArrayList<>();
    private LocationManager lm;

    private IOrderPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;

    /**
     * Chooses which price view is read at submit and written by the price picker.
     */
    private boolean day = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so when the view is recreated the same widgets and state
        // come back and no setup runs twice. initView must come before initData, which writes into
        // the views it binds, and initLocation must come before startLocation, which uses the
        // client it creates.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_index, container, false);
            initView();
            initData();
            initLocation();
            startLocation();
            presenter = new OrderPresenter(this);
        }
        return parentView;
    }

    /**
     * Checks each permission on its own and asks for any that is missing with a separate request
     * code, so up to five request dialogs can be raised in one call.
     */
    private void checkPermission() {
        final int WRITE_COARSE_LOCATION_REQUEST_CODE = 100; // 可以自定义
        final int WRITE_FINE_LOCATION_REQUEST_CODE = 101; // 可以自定义
        final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 102; // 可以自定义
        final int WRITE_READ_EXTERNAL_STORAGE_REQUEST_CODE = 103; // 可以自定义
        final int WRITE_READ_PHONE_REQUEST_CODE = 104; // 可以自定义

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, WRITE_COARSE_LOCATION_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, WRITE_FINE_LOCATION_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_READ_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, WRITE_READ_PHONE_REQUEST_CODE);
        }
    }

    /**
     * Releases the location client after the base class has done its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }

    /**
     * Sets the date-picker bounds, writes today and tomorrow into the date labels, and fills the
     * type and rank lists from the cached Setting.
     */
    private void initData() {
        rang_start_end = Calendar.getInstance();
        // The start date can be chosen up to three months ahead of now.
        rang_start_end.add(Calendar.MONTH, 3);
        rang_end_start = Calendar.getInstance();
        rang_end_start.add(Calendar.DAY_OF_MONTH, 1);
        rang_end_end = Calendar.getInstance();
        // The end date is bounded from tomorrow to tomorrow plus three months, one day later than
        // the start-date bounds.
        rang_end_end.add(Calendar.DAY_OF_MONTH, 1);
        rang_end_end.add(Calendar.MONTH, 3);

        Calendar calendar = Calendar.getInstance();
        // Month is zero-based in Calendar, so 1 is added before it is shown.
        tv_start_date.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        startTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        tv_start_time.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        // The default end date is the day after today, which makes a one-night stay.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        tv_end_date.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

        // Reads the Setting saved under "room_type_list" in the "pellefen" store. When nothing is
        // saved, setting is null, both lists stay empty and the default ids remain.
        SaveObjectUtils utils = new SaveObjectUtils(getActivity(), "pellefen");
        setting = utils.getObject("room_type_list", Setting.class);
        if (setting != null && setting.getRoom_type_list() != null) {
            for (int i = 0; i < setting.getRoom_type_list().size(); i++) {
                rooms.add(setting.getRoom_type_list().get(i).getName());
            }
            // The first room type is shown by default, and its id is what roomTypeId holds until
            // the user picks another.
            tv_type.setText(rooms.get(0));
            roomTypeId = setting.getRoom_type_list().get(0).getId();
        }

        if (setting != null && setting.getHotel_rank_data() != null) {
            for (int i = 0; i < setting.getHotel_rank_data().size(); i++) {
                ranks.add(setting.getHotel_rank_data().get(i).getName());
            }
            // The first rank is the default, and its id is what rankId holds until the user picks
            // another.
            tv_rank.setText(setting.getHotel_rank_data().get(0).getName());
            rankId = setting.getHotel_rank_data().get(0).getId();
        }
    }


    /**
     * Binds every widget, registers this fragment as their click listener, starts the banner, and
     * prepares the loading dialog that showProgress and hideProgress toggle.
     */
    private void initView() {
        sib_simple_usage = parentView.findViewById(R.id.sib_simple_usage);
        ads.add(R.mipmap.item1);
        ads.add(R.mipmap.item2);
        ads.add(R.mipmap.item3);
        ads.add(R.mipmap.item4);
        ads.add(R.mipmap.item5);
        // The banner gets its image list before scrolling starts.
        sib_simple_usage.setSource(ads).startScroll();

        ll_select = parentView.findViewById(R.id.ll_select);

        tv_day = parentView.findViewById(R.id.tv_day);
        tv_day.setOnClickListener(this);
        tv_clock = parentView.findViewById(R.id.tv_clock);
        tv_clock.setOnClickListener(this);

        tv_location = parentView.findViewById(R.id.tv_location);
        ll_location = parentView.findViewById(R.id.ll_location);
        ll_location.setOnClickListener(this);

        ll_day = parentView.findViewById(R.id.ll_day);
        tv_start_date = parentView.findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_start_day = parentView.findViewById(R.id.tv_start_day);
        tv_end_date = parentView.findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);
        tv_end_day = parentView.findViewById(R.id.tv_end_day);
        tv_total_days = parentView.findViewById(R.id.tv_total_days);

        ll_clock = parentView.findViewById(R.id.ll_clock);
        tv_start_time = parentView.findViewById(R.id.tv_start_time);
        tv_start_time.setOnClickListener(this);
        ll_hours = parentView.findViewById(R.id.ll_hours);
        ll_hours.setOnClickListener(this);
        tv_hours = parentView.findViewById(R.id.tv_hours);

        ll_price = parentView.findViewById(R.id.ll_price);
        ll_price.setOnClickListener(this);
        tv_day_price = parentView.findViewById(R.id.tv_day_price);
        tv_clock_price = parentView.findViewById(R.id.tv_clock_price);
        ll_number = parentView.findViewById(R.id.ll_number);
        ll_number.setOnClickListener(this);
        tv_number = parentView.findViewById(R.id.tv_number);
        ll_type = parentView.findViewById(R.id.ll_type);
        ll_type.setOnClickListener(this);
        tv_type = parentView.findViewById(R.id.tv_type);
        ll_rank = parentView.findViewById(R.id.ll_rank);
        ll_rank.setOnClickListener(this);
        tv_rank = parentView.findViewById(R.id.tv_rank);
        tv_sum = parentView.findViewById(R.id.tv_sum);
        btn_submit = parentView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Created here once, so the presenter callbacks show and dismiss the same dialog.
        shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
        shapeLoadingDialog.setLoadingText("正在推送给酒店，请稍后...");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // An empty key is treated as not logged in: a toast is shown and nothing is sent.
                String api_auth_key = GetApiAuthKey();
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先进行登录");
                } else {
                    String totalDays = tv_total_days.getText().toString();
                    String price = "";
                    // The price comes from whichever price view the day flag marks as visible.
                    if (day) {
                        price = tv_day_price.getText().toString();
                    } else {
                        price = tv_clock_price.getText().toString();
                    }
                    String number = tv_number.getText().toString();
                    String hour = tv_hours.getText().toString();

                    LogUtils.i(startDate);
                    LogUtils.i(startTime);

                    // The price is multiplied by 100, so 120 is sent as 12000. A day room sends
                    // startDate plus the end-of-day time, and a night count made by dropping the
                    // last character (the unit) of tv_total_days, with hours 0. A clock room sends
                    // startTime, 0 days and the hours shown.
                    if (roomType == RoomTypeEnum.DAY_ROOM) {
                        presenter.submitOrder(api_auth_key, Integer.parseInt(price) * 100, Integer.parseInt(number), String.valueOf(longitude), String.valueOf(latitude), startDate + " 23:59:59", roomTypeId, rankId, Integer.parseInt(totalDays.substring(0, totalDays.length() - 1)), 0);
                    } else {
                        presenter.submitOrder(api_auth_key, Integer.parseInt(price) * 100, Integer.parseInt(number), String.valueOf(longitude), String.valueOf(latitude), startTime, roomTypeId, rankId, 0, Integer.parseInt(hour));
                    }
                }
                break;
            // Offers 1 to 23 hours, opens on index 2 (3 hours), and the total becomes hours ×
            // hourly price × rooms.
            case R.id.ll_hours:
                final List<Integer> hours = new ArrayList<Integer>();
                for (int i = 1; i < 24; i++) {
                    hours.add(i);
                }
                OptionsPickerView hoursPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_hours.setText(hours.get(options1) + "");
                        // The value just written is read back from the view, so the total uses the
                        // same text that submit will send.
                        int hours = Integer.parseInt(tv_hours.getText().toString());
                        int price = Integer.parseInt(tv_clock_price.getText().toString());
                        int rooms = Integer.parseInt(tv_number.getText().toString());
                        tv_sum.setText(hours * price * rooms + "");
                    }
                }).setSelectOptions(2).build();
                hoursPickerView.setPicker(hours);
                hoursPickerView.show();
                break;
            // Opens the nearby-place search with the current address text. Request code 200 is the
            // one onActivityResult accepts.
            case R.id.ll_location:
                Intent mapIntent = new Intent(getActivity(), PoiAroundSearchActivity.class);
                mapIntent.putExtra("location", tv_location.getText().toString());
                startActivityForResult(mapIntent, 200);
                break;
            // Offers 1 to 10 rooms; the total is recomputed with nights and the day price, or
            // hours and the hourly price, depending on roomType.
            case R.id.ll_number:
                final List<Integer> numbers = new ArrayList<Integer>();
                for (int i = 1; i < 11; i++) {
                    numbers.add(i);
                }
                OptionsPickerView numberPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_number.setText(numbers.get(options1) + "");
                        if (roomType == RoomTypeEnum.DAY_ROOM) {
                            // tv_total_days ends in a one-character unit, so removing the last
                            // character leaves the number, e.g. "2" plus the unit gives 2.
                            String str_total_days = tv_total_days.getText().toString().substring(0, tv_total_days.getText().toString().length() - 1);
                            int days = Integer.parseInt(str_total_days);
                            tv_sum.setText(numbers.get(options1) * Integer.parseInt(tv_day_price.getText().toString()) * days + "");
                        } else {
                            int total_hours = Integer.parseInt(tv_hours.getText().toString());
                            tv_sum.setText(numbers.get(options1) * Integer.parseInt(tv_clock_price.getText().toString()) * total_hours + "");
                        }
                    }
                }).build();
                numberPickerView.setPicker(numbers);
                numberPickerView.show();
                break;
            // Day prices run from 10 to 990 in steps of 10 and hourly prices from 5 to 495 in
            // steps of 5. The picker opens on index 9, which is 100 for day and 50 for clock.
            case R.id.ll_price:
                final List<Integer> prices = new ArrayList<Integer>();
                if (day) {
                    prices.clear();
                    for (int i = 1; i < 100; i++) {
                        prices.add(10 * i);
                    }
                } else {
                    prices.clear();
                    for (int i = 1; i < 100; i++) {
                        prices.add(5 * i);
                    }
                }
                OptionsPickerView pricePickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The chosen value goes to the price view that matches day, and the total
                        // is then recomputed by roomType with the new price times rooms times
                        // nights or hours.
                        if (day) {
                            tv_day_price.setText(prices.get(options1) + "");
                        } else {
                            tv_clock_price.setText(prices.get(options1) + "");
                        }
                        if (roomType == RoomTypeEnum.DAY_ROOM) {
                            String str_total_days = tv_total_days.getText().toString().substring(0, tv_total_days.getText().toString().length() - 1);
                            int days = Integer.parseInt(str_total_days);
                            tv_sum.setText(prices.get(options1) * Integer.parseInt(tv_number.getText().toString()) * days + "");
                        } else {
                            int total_hours = Integer.parseInt(tv_hours.getText().toString());
                            tv_sum.setText(prices.get(options1) * Integer.parseInt(tv_number.getText().toString()) * total_hours + "");
                        }
                    }
                }).setSelectOptions(9).build();
                pricePickerView.setPicker(prices);
                pricePickerView.show();
                break;
            // The picked index is used for both the shown name and the id in setting's rank list,
            // which relies on ranks matching that list's order.
            case R.id.ll_rank:
                OptionsPickerView rankPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_rank.setText(ranks.get(options1));
                        rankId = setting.getHotel_rank_data().get(options1).getId();
                    }
                }).build();
                rankPickerView.setPicker(ranks);
                rankPickerView.show();
                break;
            // As with rank, one index picks both the shown type name and roomTypeId from setting's
            // room type list.
            case R.id.ll_type:
                OptionsPickerView typePickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_type.setText(rooms.get(options1));
                        roomTypeId = setting.getRoom_type_list().get(options1).getId();
                    }
                }).build();
                typePickerView.setPicker(rooms);
                typePickerView.show();
                break;
            // Switches to hourly mode: shows the hourly price and time block, hides the day ones,
            // and recomputes the total as hours × hourly price × rooms from the current texts.
            case R.id.tv_clock:
                day = false;
                tv_clock_price.setVisibility(View.VISIBLE);
                tv_day_price.setVisibility(View.GONE);
                ll_select.setBackgroundResource(R.mipmap.bg_index_clock);
                ll_clock.setVisibility(View.VISIBLE);
                ll_day.setVisibility(View.GONE);
                roomType = RoomTypeEnum.CLOCK_ROOM;
                int clock_hours = Integer.parseInt(tv_hours.getText().toString());
                int hours_price = Integer.parseInt(tv_clock_price.getText().toString());
                int hours_rooms = Integer.parseInt(tv_number.getText().toString());
                tv_sum.setText(clock_hours * hours_price * hours_rooms + "");
                break;
            // Switches back to day mode and recomputes the total as nights × day price × rooms,
            // with nights parsed from tv_total_days without its unit character.
            case R.id.tv_day:
                day = true;
                tv_day_price.setVisibility(View.VISIBLE);
                tv_clock_price.setVisibility(View.GONE);
                ll_select.setBackgroundResource(R.mipmap.bg_index_day);
                ll_day.setVisibility(View.VISIBLE);
                ll_clock.setVisibility(View.GONE);
                roomType = RoomTypeEnum.DAY_ROOM;
                String str_total_days = tv_total_days.getText().toString().substring(0, tv_total_days.getText().toString().length() - 1);
                int days = Integer.parseInt(str_total_days);
                int days_price = Integer.parseInt(tv_day_price.getText().toString());
                int days_rooms = Integer.parseInt(tv_number.getText().toString());
                tv_sum.setText(days * days_price * days_rooms + "");
                break;
            // The end-date picker shows only month and day and is bounded by the range the
            // start-date handler last set, but it opens on the current date.
            case R.id.tv_end_date:
                TimePickerView endDatePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        tv_end_date.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                        // When the span from now to the chosen date comes back empty, the label
                        // reads tomorrow; otherwise it shows the Chinese weekday of that date.
                        if (StringUtils.isEmpty(TimeUtils.getFitTimeSpanByNow(date, 1))) {
                            tv_end_day.setText("明天");
                        } else {
                            tv_end_day.setText(TimeUtils.getChineseWeek(date.getTime()));
                        }
                        // Nights are the span from start_date to the chosen end date at precision
                        // 1, and the total is then nights × day price × rooms.
                        tv_total_days.setText(TimeUtils.getFitTimeSpan(date, start_date.getTime(), 1));
                        String str_total_days = tv_total_days.getText().toString().substring(0, tv_total_days.getText().toString().length() - 1);
                        int days = Integer.parseInt(str_total_days);
                        int price = Integer.parseInt(tv_day_price.getText().toString());
                        int rooms = Integer.parseInt(tv_number.getText().toString());
                        tv_sum.setText(days * price * rooms + "");
                    }
                })
                        .setType(new boolean[]{false, true, true, false, false, false})
                        .setRangDate(rang_end_start, rang_end_end)
                        .build();
                endDatePickerView.setDate(Calendar.getInstance());
                endDatePickerView.show();
                break;
            // Picking a start date updates start_date and startDate, resets the end date to the
            // next day, and re-bases the end-picker range. It labels the days as today and
            // tomorrow, or as weekdays, and recomputes a one-night total.
            case R.id.tv_start_date:
                TimePickerView startDatePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        start_date = calendar;
                        tv_start_date.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
                        startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                        Calendar end_date = Calendar.getInstance();
                        end_date.setTime(date);
                        end_date.add(Calendar.DAY_OF_MONTH, 1);
                        tv_end_date.setText((end_date.get(Calendar.MONTH) + 1) + "月" + end_date.get(Calendar.DAY_OF_MONTH) + "日");
                        // The end-picker bounds move with the start, so a later end-date pick
                        // can't fall before the day after the new start or more than three months
                        // past it.
                        rang_end_start = Calendar.getInstance();
                        rang_end_start.setTime(date);
                        rang_end_start.add(Calendar.DAY_OF_MONTH, 1);
                        rang_end_end = Calendar.getInstance();
                        rang_end_end.setTime(date);
                        rang_end_end.add(Calendar.DAY_OF_MONTH, 1);
                        rang_end_end.add(Calendar.MONTH, 3);
                        if (TimeUtils.isToday(date)) {
                            tv_start_day.setText("今天");
                            tv_end_day.setText("明天");
                        } else {
                            tv_start_day.setText(TimeUtils.getChineseWeek(date));
                            tv_end_day.setText(TimeUtils.getChineseWeek(end_date.getTime()));
                        }
                        // end_date is one day after the chosen date, so the span here is one
                        // night, and the total is that night count × day price × rooms.
                        tv_total_days.setText(TimeUtils.getFitTimeSpan(end_date.getTime(), date, 1));
                        String str_total_days = tv_total_days.getText().toString().substring(0, tv_total_days.getText().toString().length() - 1);
                        int days = Integer.parseInt(str_total_days);
                        int price = Integer.parseInt(tv_day_price.getText().toString());
                        int rooms = Integer.parseInt(tv_number.getText().toString());
                        tv_sum.setText(days * price * rooms + "");
                    }
                })
                        .setType(new boolean[]{false, true, true, false, false, false})
                        .setRangDate(Calendar.getInstance(), rang_start_end)
                        .build();
                startDatePickerView.setDate(Calendar.getInstance());
                startDatePickerView.show();
                break;
            // The hourly start picker shows month, day, hour and minute, runs from now to three
            // months ahead, and updates only startTime and its label, not the total.
            case R.id.tv_start_time:
                Calendar time_rang_end = Calendar.getInstance();
                time_rang_end.add(Calendar.MONTH, 3);
                TimePickerView startTimePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        tv_start_time.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                        startTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    }
                })
                        .setType(new boolean[]{false, true, true, true, true, false})
                        .setRangDate(Calendar.getInstance(), time_rang_end)
                        .build();
                startTimePickerView.setDate(Calendar.getInstance());
                startTimePickerView.show();
                break;
        }
    }


    /**
     * Binds the client to the application context rather than the activity, applies the default
     * options and attaches the listener. startLocation must run after this.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(MyApplication.getInstance());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Battery-saving mode without GPS priority, a fix every 2000 ms, a 30-second HTTP timeout, and
     * addresses turned on so that the street and POI name are filled. setLocationProtocol is
     * static, so the HTTP choice applies to every client in the process.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * On the first fix with error code 0, the street and POI name are shown, the coordinates are
     * kept in the fields and in shared preferences, and updates stop. Failed fixes leave updates
     * running, and each one raises a toast.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    tv_location.setText(location.getStreet() + location.getPoiName());
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    LogUtils.i("longitude = " + longitude);
                    LogUtils.i("latitude = " + latitude);
                    MyApplication.getInstance().getSpUtils().put("longitude", String.valueOf(longitude));
                    MyApplication.getInstance().getSpUtils().put("latitude", String.valueOf(latitude));
                    stopLocation();
                } else {
                    //定位失败
                    LogUtils.i("定位失败," + "错误码:" + location.getErrorCode() + ",错误信息:" +
                            location.getErrorInfo() + "错误描述：" +
                            location.getLocationDetail());
                    ToastUtils.showShort("定位失败，" + location.getErrorInfo());
                }
            } else {
                ToastUtils.showShort("定位失败");
            }
        }
    };

    /**
     * Maps status codes 0 to 4 to readable messages; any other code gives an empty string.
     */
    private String getGPSStatusString(int statusCode) {
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    /**
     * Sets the options again before starting, so the client always runs with locationOption.
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();

    }

    // 停止定位
    private void stopLocation() {
        // Needs locationClient to be non-null, so it must not run after destroyLocation.
        locationClient.stopLocation();
    }

    // 销毁定位
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling the fields makes a second call a no-op.
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void showProgress() {
        // The dialog is created in initView, so this relies on the view having been built.
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void submitOrderSuccess(OrderDetails orderDetails) {
        ToastUtils.showShort("订单提交成功");
        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
        intent.putExtra("orderId", orderDetails.getId());
        startActivity(intent);
    }

    @Override
    public void submitOrderFail(String error) {
        // The presenter's error text is appended to the failure toast.
        ToastUtils.showShort("提交订单失败！" + error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the map search's request code 200 with result code 201 and data is accepted. The
        // picked place replaces the location text and the coordinates, and missing coordinate
        // extras fall back to 0.
        if (requestCode == 200 && resultCode == 201 && data != null) {
            tv_location.setText(data.getStringExtra("location"));
            longitude = data.getDoubleExtra("longitude", 0f);
            latitude = data.getDoubleExtra("latitude", 0f);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
