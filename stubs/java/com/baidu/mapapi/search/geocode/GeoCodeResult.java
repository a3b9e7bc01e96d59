// Stand-in for the Baidu map SDK's forward-geocode answer (com.baidu.mapapi.search.geocode.GeoCodeResult);
// the app asks for no forward geocode, so none is ever made.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

    private String address;

    public String getAddress() {
        return address;
    }
}
