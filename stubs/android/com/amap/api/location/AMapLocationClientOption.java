/*
 * STAND-IN for AMap's AMapLocationClientOption: how often to locate, whether once, whether the
 * address is wanted and whether GPS is asked first. The other settings tune AMap's own positioning,
 * which the device's LocationManager replaces here.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {Battery_Saving}

    public enum AMapLocationProtocol {HTTP}

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;

    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean gpsFirst;

    public static void setLocationProtocol(AMapLocationProtocol locationProtocol) {
        protocol = locationProtocol;
    }

    /**
     * The mode is ignored here, so Battery_Saving, Device_Sensors and Hight_Accuracy all behave
     * alike, unlike AMap, where the mode picks the positioning sources.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean cacheEnable) {
        return this;
    }

    long getInterval() {
        return interval;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    boolean isGpsFirst() {
        return gpsFirst;
    }
}
