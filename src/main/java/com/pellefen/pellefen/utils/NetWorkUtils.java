/*
 * Asks Android system services whether a network connection or a location provider can be used
 * right now.
 */
package com.pellefen.pellefen.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /**
     * 判断网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connManager.getActiveNetworkInfo(); // 获取当前活动网络信息
        // getActiveNetworkInfo returns null when no network is active, and the null test turns
        // that into false.
        return netWorkInfo != null && netWorkInfo.isAvailable(); // 判断网络是否可用
    }

    /**
     * 判断GPS,网络定位是否可用
     * @param context
     * @return
     */
    public static boolean isGPSAvailable(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if GPS or network-based location is enabled; both off gives false.
        return gpsEnabled || netEnabled;
    }
}
