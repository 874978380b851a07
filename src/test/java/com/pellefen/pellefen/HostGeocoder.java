/*
 * Robolectric shadow for Geocoder in tests that register it. It reports the geocoder as present
 * and answers reverse lookups with the first entries of the static places list, ignoring the
 * coordinates. Name lookups go through the listener, returning places whose feature name contains
 * the query, within bounds when bounds are given. Tests fill places directly and must clear it
 * themselves.
 */
package com.pellefen.pellefen;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The test's geocoder host: answers for a position, and places whose name holds the words asked.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /**
     * Static list shared by every shadow instance and test; HomeTest clears it before each test.
     */
    public static List<Address> places = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // subList returns a view backed by places, capped at maxResults; later changes to places
        // show through it.
        return places.subList(0, Math.min(maxResults, places.size()));
    }

    /** The places whose name holds the words, within the bounds when bounds are given. */
    @Implementation
    protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude,
                                       Geocoder.GeocodeListener listener) {
        // Bounds count as absent only when both latitude bounds are zero; the longitude bounds
        // play no part in this check.
        boolean bounded = lowerLeftLatitude != 0 || upperRightLatitude != 0;
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            boolean inside = !bounded || (place.getLatitude() >= lowerLeftLatitude && place.getLatitude() <= upperRightLatitude
                    && place.getLongitude() >= lowerLeftLongitude && place.getLongitude() <= upperRightLongitude);
            // Matches are kept in list order until maxResults are found; the whole query must
            // appear inside the feature name.
            if (place.getFeatureName().contains(name) && inside && found.size() < maxResults) {
                found.add(place);
            }
        }
        // The listener is called synchronously, before this method returns.
        listener.onGeocode(found);
    }
}
