/*
 * STAND-IN for AMap's AMapLocationClient, which needs AMap's positioning servers and an API key:
 * the fix is the device's last known position from LocationManager, its street and place name come
 * from the platform's Geocoder. While started, it reports at the option's interval (once, with
 * setOnceLocation(true)); with no position it reports an error code and message.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            final AMapLocationClientOption current = option;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AMapLocation location = locate(current);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!started) return;
                            if (listener != null) listener.onLocationChanged(location);
                            if (started && !current.isOnceLocation()) main.postDelayed(tick, current.getInterval());
                        }
                    });
                }
            }).start();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            main.post(tick);
        }
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate(AMapLocationClientOption option) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.isGpsFirst()
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        Location fix = null;
        try {
            for (String provider : providers) {
                if (fix == null) fix = lm.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                    "请在设置中开启定位权限");
        }
        if (fix == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "暂时无法获取位置",
                    "设备没有可用的位置，请开启GPS或网络定位");
        }
        AMapLocation location = new AMapLocation(fix);
        // Without a platform Geocoder, or when the lookup fails, the street and place name stay
        // empty even with setNeedAddress(true), whereas AMap's client fills them from its own
        // servers.
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.setAddress(found.get(0).getThoroughfare(), found.get(0).getFeatureName());
                }
            } catch (Exception e) {
                // the fix stands without its address
            }
        }
        return location;
    }
}
