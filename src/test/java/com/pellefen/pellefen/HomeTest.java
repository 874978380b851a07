/*
 * Robolectric tests of the launcher's home tab. They cover locating the device through the
 * shadowed geocoder, picking a nearby place on the search screen, pricing a stay from the pickers,
 * and submitting orders whose stored fields are read back from the backend through get. Each test
 * begins with an empty place list and both location permissions granted. deviceAt and place seed
 * the last-known fix and the geocoder's answers, and they must run before start builds
 * MainActivity for those answers to be used. Totals are compared as text after each picker choice.
 */
package com.pellefen.pellefen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.main.MainActivity;
import com.pellefen.pellefen.main.index.ui.PoiAroundSearchActivity;
import com.pellefen.pellefen.main.order.ui.PayOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class HomeTest extends AppTestSupport {
    /**
     * The launcher built by the latest start call; it is reassigned when a test starts twice, so
     * click, sum and waitForStart act on the newest instance.
     */
    private MainActivity activity;

    @Before
    public void host() {
        // places is static and shared across tests in the run, so clearing it keeps one test's
        // places from answering another test's lookups.
        HostGeocoder.places.clear();
        // Permissions are granted before any activity is built. The tests then differ only in
        // whether a last-known fix is stored and which places the geocoder holds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The feature name is what HostGeocoder's name search matches. The home tab shows the street
     * followed by the name, as in "东长安街天安门", and the first address line is the fixed district
     * prefix plus the street.
     */
    static Address place(String name, String street, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setThoroughfare(street);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, "北京市东城区" + street);
        return address;
    }

    static void deviceAt(double latitude, double longitude) {
        // The fix is stored for the network provider only, as that provider's last known location
        // in the shadowed LocationManager.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private void start() throws Exception {
        // setup runs create, start and resume; the condition then waits for tv_sum, which every
        // pricing assertion reads.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tv_sum) != null);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String sum() {
        return text(activity, R.id.tv_sum);
    }

    /** The street and place of the device's position, and the failure when there is none. */
    @Test
    public void locatesTheDevice() throws Exception {
        deviceAt(39.9087, 116.3975);
        HostGeocoder.places.add(place("天安门", "东长安街", 39.9087, 116.3975));
        start();
        // HostGeocoder's reverse lookup ignores coordinates and returns places in list order, so
        // the single place seeded here decides the shown text.
        waitUntil(() -> text(activity, R.id.tv_location).equals("东长安街天安门"));
        // The longitude is kept in preferences as a string and must match the fix given to
        // deviceAt.
        assertEquals("116.3975", MyApplication.getInstance().getSpUtils().getString("longitude"));
    }

    @Test
    public void reportsWhenThereIsNoPosition() throws Exception {
        // No deviceAt call is made, so no last-known location exists and the failure toast is
        // awaited instead of a location text.
        start();
        waitForToast("定位失败，暂时无法获取位置");
    }

    /** A place around the fix is searched, picked and shown on the home tab. */
    @Test
    public void picksAPlaceAround() throws Exception {
        deviceAt(39.9087, 116.3975);
        // Both names contain "百货", yet only one search result is awaited below, so the name search
        // must pass bounds that exclude the far place at about 40.36, 116.02. The first place is
        // also what the reverse lookup shows.
        HostGeocoder.places.add(place("王府井百货大楼", "王府井大街", 39.9140, 116.4110));
        HostGeocoder.places.add(place("八达岭百货", "京藏高速", 40.3560, 116.0200));
        start();
        waitUntil(() -> text(activity, R.id.tv_location).startsWith("王府井大街"));

        click(R.id.ll_location);
        // The click starts the search screen; its "location" extra carries the street and name
        // currently shown.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoiAroundSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("王府井大街王府井百货大楼", search.getStringExtra("location"));
        final PoiAroundSearchActivity poi = Robolectric.buildActivity(PoiAroundSearchActivity.class, search).setup().get();
        ((EditText) poi.findViewById(R.id.et_keyword)).setText("百货");
        poi.findViewById(R.id.btn_search).performClick();
        final RecyclerView results = poi.findViewById(R.id.rv_poi);
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        // Tapping the only result row makes the search screen set result code 201 with its result
        // intent.
        tap(results, row(results, 0));

        assertEquals(201, shadowOf(poi).getResultCode());
        // Activities built separately are not linked, so the result is handed back by hand with
        // the same request intent, code and data.
        shadowOf(activity).receiveResult(search, 201, shadowOf(poi).getResultIntent());
        // After a pick the location shows the place name alone, without the street.
        assertEquals("王府井百货大楼", text(activity, R.id.tv_location));
    }

    /** Price, rooms, nights (both dates), hours, type and rank make the total. */
    @Test
    public void pricesAStay() throws Exception {
        start();
        // Starting total 100; the price choice then doubles it to 200, and the rooms choice
        // doubles it again to 400, consistent with price × rooms.
        assertEquals("100", sum());
        click(R.id.ll_price);
        chooseOption(19);
        assertEquals("200", sum());
        click(R.id.ll_number);
        chooseOption(1);
        assertEquals("400", sum());

        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 3);
        click(R.id.tv_end_date);
        pickDate(end);
        assertEquals("3天", text(activity, R.id.tv_total_days));
        // With three nights the total is 1200 = 400 × 3, continuing price × rooms × nights.
        assertEquals("1200", sum());

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        click(R.id.tv_start_date);
        pickDate(start);
        // A start date one day ahead leaves the shown nights at 1, and the total returns to 400 =
        // 400 × 1.
        assertEquals("1天", text(activity, R.id.tv_total_days));
        assertEquals("400", sum());

        click(R.id.tv_clock);
        // Switching to hourly gives 300, and the hours choice then gives 500. The type and rank
        // pickers are checked only by their labels. Going back to day pricing restores 400.
        assertEquals("300", sum());
        click(R.id.ll_hours);
        chooseOption(4);
        assertEquals("500", sum());
        click(R.id.ll_type);
        chooseOption(1);
        assertEquals("大床房", text(activity, R.id.tv_type));
        click(R.id.ll_rank);
        chooseOption(2);
        assertEquals("高档型", text(activity, R.id.tv_rank));
        click(R.id.tv_day);
        assertEquals("400", sum());
    }

    /** Submitting needs a login; the order reaches the backend and the payment screen opens. */
    @Test
    public void submitsDayAndHourOrders() throws Exception {
        deviceAt(39.9087, 116.3975);
        start();
        click(R.id.btn_submit);
        // Without a logged-in user, submit shows the login toast and starts nothing.
        assertEquals("请先进行登录", toast());

        User user = loggedInUser();
        click(R.id.tv_day);
        click(R.id.btn_submit);
        Intent pay = waitForStart(PayOrderActivity.class);
        // getIntExtra falls back to 0 when the extra is missing. The order is read back with the
        // user's key.
        JsonObject order = get("user/order/" + pay.getIntExtra("orderId", 0) + "?api_auth_key=" + user.getApi_auth_key());
        assertEquals(1, order.get("total_days").getAsInt());
        // The backend's total_price is 100 times the shown total: the default day price of 100 is
        // stored as 10000.
        assertEquals(10000, order.get("total_price").getAsInt());
        assertEquals(1, order.get("status_id").getAsInt());
        assertEquals(2, order.get("room_type_id").getAsInt());

        click(R.id.tv_clock);
        click(R.id.btn_submit);
        pay = waitForStart(PayOrderActivity.class);
        order = get("user/order/" + pay.getIntExtra("orderId", 0) + "?api_auth_key=" + user.getApi_auth_key());
        assertEquals(3, order.get("total_hours").getAsInt());
        // An hourly order is stored with 3 hours and 0 days.
        assertEquals(0, order.get("total_days").getAsInt());
        assertEquals(15000, order.get("total_price").getAsInt());
    }

    /** The room kind belongs to the home tab: a reopened launcher prices and orders a day stay. */
    @Test
    public void reopenedHomeTabIsADayRoomAgain() throws Exception {
        User user = loggedInUser();
        start();
        // The hourly choice is made on the first launcher only; the second launcher shows the day
        // panel again.
        click(R.id.tv_clock);
        activity.finish();
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_day).getVisibility());
        click(R.id.ll_number);
        chooseOption(1);
        assertEquals("200", sum());
        click(R.id.btn_submit);
        Intent pay = waitForStart(PayOrderActivity.class);
        JsonObject order = get("user/order/" + pay.getIntExtra("orderId", 0) + "?api_auth_key=" + user.getApi_auth_key());
        assertEquals(1, order.get("total_days").getAsInt());
        // One day and two rooms make a shown total of 200, stored as 20000 by the same factor of
        // 100.
        assertEquals(20000, order.get("total_price").getAsInt());
    }

    private Intent waitForStart(Class<?> screen) throws Exception {
        // The intent is held in a one-element array because the lambda can capture only
        // effectively final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes what it returns, so the first intent found is the one
        // asserted, and any started intent already consumed elsewhere is not seen here.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
