package com.pellefen.pellefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pellefen.pellefen.base.MyApplication;
import com.pellefen.pellefen.bean.User;
import com.pellefen.pellefen.utils.UserUtils;
import com.pellefen.stub.server.StandInServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in backend started in-process, the host's main thread idled
 * while the network answers, what the user reads, and the phone's part (the SMS code).
 */
public abstract class AppTestSupport {
    /**
     * The backend listens here, and post() addresses it on 127.0.0.1.
     */
    public static final int PORT = 8080;
    /**
     * Seeded from the clock, so runs against a backend that was already running get fresh phone
     * numbers.
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 100000));
    protected static StandInServer server;

    /** The stand-in backend, in-process unless something already answers on its port. */
    public static StandInServer startServer() throws Exception {
        // Once started, the server is kept for the whole JVM and reused by every test.
        if (server == null) {
            // A successful connection means another process serves the port; server then stays
            // null, so smsCode and inviteMoney, and registerUser with them, can't run.
            try (Socket ignored = new Socket("127.0.0.1", PORT)) {
                return null;
            } catch (java.io.IOException refused) {
                server = StandInServer.start(PORT);
            }
        }
        return server;
    }

    @Before
    public void startBackendAndLogOut() throws Exception {
        startServer();
        // Clearing the stored preferences logs any user out before each test.
        MyApplication.getInstance().getSpUtils().clear();
    }

    /** Runs the main thread's queue until the condition holds (the network answers on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 20 ms sleep, about 10 s of wall time, before failing; each
        // round also moves the looper's clock by 16 ms.
        for (int i = 0; i < 500; i++) {
            settle();
            if (condition.call()) {
                return;
            }
            // The sleep gives other threads' network answers time to arrive before the next round.
            Thread.sleep(20);
        }
        // The latest toast goes into the failure to show what the app reported last.
        fail("timed out waiting; latest toast: " + toast());
    }

    /** The text of the latest toast (ToastUtils shows a custom view). */
    public static String toast() {
        // Idles first so that a toast posted but not yet shown is counted.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // Every toast read here must carry a TextView with id android.R.id.message.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The texts of the toasts shown so far. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast shown : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) shown.getView().findViewById(android.R.id.message)).getText().toString());
        }
        return texts;
    }

    /** Waits for a toast with the text among those shown so far. */
    public static void waitForToast(final String text) throws Exception {
        // Matches part of any toast shown so far, not only the latest, so a later toast can't hide
        // it.
        waitUntil(() -> toasts().stream().anyMatch(shown -> shown.contains(text)));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown on the screen, in order. */
    public static String screenText(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Depth-first: a view's own text comes before its children's, and empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static AlertDialog latestAlert() {
        // The cast also holds for DatePickerDialog, which extends AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of the latest list or choice dialog. */
    public static void chooseOption(int position) {
        shadowOf(latestAlert().getListView()).performItemClick(position);
        // Idling runs what the click posted, so the choice has taken effect on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest dialog (DialogInterface.BUTTON_POSITIVE: 确定). */
    public static void pressButton(int which) {
        latestAlert().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pickDate(Calendar date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, as updateDate expects.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        pressButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps a row of a list, on the given view of that row (the row itself for a plain row tap). */
    public static void tap(RecyclerView list, View target) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] origin = new int[2];
        int[] at = new int[2];
        list.getLocationOnScreen(origin);
        target.getLocationOnScreen(at);
        // The target's centre relative to the list, e.g. a 200×40 row at (0, 120) in a list at (0,
        // 100) gives (100, 40).
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        // Down then up 10 ms apart at one point makes a tap, not a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread for one frame, so that layouts asked for are done. */
    public static void settle() {
        // 16 ms is about one frame at 60 frames per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    public static View row(RecyclerView list, int position) {
        settle();
        // Null when the row isn't laid out, e.g. when scrolled out of view.
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String newPhone() {
        // Eleven digits: 139 and the counter padded to eight, e.g. 13900012346.
        return String.format("139%08d", phones.incrementAndGet());
    }

    // --- the backend's and the phone's part ------------------------------------------------------

    public static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        // A null form makes a GET; a form makes a POST with itself as the UTF-8 body, its values
        // encoded by the caller.
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // Error statuses still yield the JSON body, read from the error stream.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), JsonObject.class);
    }

    /** Registers a user at the backend (with an SMS code, as the phone receives it). */
    public static User registerUser(String phone, String inviteCode) throws Exception {
        // The code must be requested before registering; smsCode reads it from the in-process
        // server.
        post("sms/send", "mobile_number=" + phone);
        JsonObject answer = post("other/user_store", "name=%E5%BC%A0%E4%B8%89&mobile_number=" + phone
                + "&mobile_verify=" + server.smsCode(phone) + "&password=123456&invite_code=" + inviteCode);
        return new Gson().fromJson(answer.get("data"), User.class);
    }

    /** A registered user, stored as the app stores a login. */
    public static User loggedInUser() throws Exception {
        User user = registerUser(newPhone(), "");
        UserUtils.putUser(user);
        return user;
    }

    /** An order of a day in a room at 100 yuan, near the device, grabbed by the hotels of the rank. */
    public static int submitOrder(User user, int rankId) throws Exception {
        // single_price is in hundredths of a yuan, so 10000 is 100 yuan; the order id comes from
        // data.id.
        return post("user/order", "api_auth_key=" + user.getApi_auth_key() + "&single_price=10000&total_rooms=1"
                + "&user_location_x=116.3975&user_location_y=39.9087&user_come_at=2026-12-20+23:59:59"
                + "&room_type_id=2&requested_hotel_rank_id=" + rankId + "&total_days=1")
                .getAsJsonObject("data").get("id").getAsInt();
    }

    /** The order paid and confirmed with the hotel (status 2). */
    public static void confirmOrder(User user, int orderId, int hotelId) throws Exception {
        String key = "api_auth_key=" + user.getApi_auth_key();
        // Payment is recorded first; the second post then confirms the order with hotelId.
        post("other/before_payment", key + "&item=order&id=" + orderId + "&client=default");
        post("user/order/" + orderId, key + "&hotel_id=" + hotelId);
    }

    /** The device's last position, as the home tab stores it. */
    public static void storePosition() {
        // Stored as strings, the same point that submitOrder orders from.
        MyApplication.getInstance().getSpUtils().put("longitude", "116.3975");
        MyApplication.getInstance().getSpUtils().put("latitude", "39.9087");
    }

    /** The backend's data at a GET path, as the app would read it. */
    public static JsonObject get(String pathAndQuery) throws Exception {
        // Only the data member is returned, and it is null when data is missing.
        return post(pathAndQuery, null).getAsJsonObject("data");
    }
}
