// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer): the map service
// is Android's own android.location.Geocoder; initialize makes the one the geocoder stand-in
// (GeoCoder) uses, which a test can reach through getGeocoder() to set its answers.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

    private static Geocoder geocoder;

    public static void initialize(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    /** The geocoder made by initialize, or null before it. */
    public static Geocoder getGeocoder() {
        return geocoder;
    }
}
