/*
 * STAND-IN for Mob's SMS SDK (cn.smssdk), an SMS service that can't be had here: a verification
 * code is asked of the stand-in backend's SMS service (POST sms/send at the app's base_url string
 * resource), which sends it to the phone; the registered handlers hear the outcome on the main thread.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static String serviceUrl;

    public static void initSDK(Context context) {
        int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
        serviceUrl = context.getString(id) + "sms/send";
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * The country argument is ignored here; Mob's SDK uses it to reach the number in that country.
     */
    public static void getVerificationCode(String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    send(phone);
                } catch (IOException e) {
                    error = e;
                }
                final Throwable outcome = error;
                // Handlers hear the result on the main looper here, while Mob's SDK calls
                // afterEvent on a background thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (EventHandler h : handlers) {
                            h.afterEvent(EventHandler.EVENT_GET_VERIFICATION_CODE,
                                    outcome == null ? EventHandler.RESULT_COMPLETE : EventHandler.RESULT_ERROR, outcome);
                        }
                    }
                });
            }
        }).start();
    }

    private static void send(String phone) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(serviceUrl).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile_number=" + URLEncoder.encode(phone, "UTF-8")).getBytes("UTF-8"));
        }
        if (c.getResponseCode() != 200) {
            InputStream err = c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; err != null && (n = err.read(buf)) > 0; ) body.write(buf, 0, n);
            throw new IOException("HTTP " + c.getResponseCode() + " " + body.toString("UTF-8"));
        }
        c.getInputStream().close();
    }
}
