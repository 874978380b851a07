/*
 * STAND-IN for AMap's location SDK (com.amap.api.location), which needs AMap's servers and a key:
 * hears each fix, or each failure to get one.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
