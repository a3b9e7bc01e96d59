// Stand-in for the Baidu map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder): the map
// service is Android's own android.location.Geocoder (SDKInitializer's). reverseGeoCode looks the
// point up off the main thread and hands the answer to the listener on the main thread; when no
// address is found the listener is not called.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class GeoCoder {

    private volatile OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final Geocoder geocoder = SDKInitializer.getGeocoder();
        final LatLng point = option.location;
        if (geocoder == null || point == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> found = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0);
                    }
                } catch (Exception e) {
                    address = null;
                }
                // Nothing found calls no listener; Baidu's GeoCoder calls it with an error on the
                // result.
                if (address == null || address.getLocality() == null) {
                    return;
                }
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getLocality();
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult(line, address.getLocality());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
}
