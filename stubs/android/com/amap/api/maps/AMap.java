/*
 * STAND-IN for AMap's AMap: the camera target and the markers of a map that is not drawn.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    /**
     * Every marker added, not just those on screen as in AMap.
     */
    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return target;
    }
}
