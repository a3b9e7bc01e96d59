/*
 * Requests a page of hot clubs for a city, together with coordinates taken from the device
 * location or from fixed defaults. The constructor reads the location once, converts it with
 * PositionUtil and stores lat and lng. Gson then sends those with city, refresh, page and
 * pageSize, and BaseRequest adds pageInfo because a page field exists.
 */
package com.rensaro.maiya.net.request;

import android.location.Location;

import com.rensaro.maiya.BaseApplication;
import com.rensaro.maiya.common.util.LocationUtil;
import com.rensaro.maiya.utils.Gps;
import com.rensaro.maiya.utils.PositionUtil;

import java.util.HashMap;

public class BoutiqueHuisuoRequest extends BaseRequest {
    protected boolean refresh;
    protected String city;
    protected int page;
    protected int pageSize;

    /**
     * Set once in the constructor and never updated, so a reused request keeps the position it had
     * when it was created.
     */
    private double lat;
    private double lng;

    public BoutiqueHuisuoRequest(boolean refresh,
                                 String cityId,//City
                                 int page, int pageSize,
                                 int requestMark) {
        this.refresh = refresh;
        this.city = cityId;
        this.page = page;
        this.pageSize = pageSize;
        Location currentLocation = LocationUtil.getCurrentLocation(BaseApplication.applicationContext);

        // With no location the fixed coordinates are converted, and if converting a real location
        // returns null the same defaults are used, so every branch assigns both lat and lng.
        if (currentLocation == null) {
            // 无定位时使用默认坐标
            Gps gps = PositionUtil.gps84_To_bd09(31.264458, 120.745025);
            lat = gps.getWgLat();
            lng = gps.getWgLon();
        } else {
            Gps gps = PositionUtil.gps84_To_bd09(currentLocation.getLatitude(), currentLocation.getLongitude());
            if (gps == null) {
                gps = PositionUtil.gps84_To_bd09(31.264458, 120.745025);
                lat = gps.getWgLat();
                lng = gps.getWgLon();
            } else {
                lat = gps.getWgLat();
                lng = gps.getWgLon();
            }
        }

        setRequestMark(requestMark);
    }

    /**
     * Only city changes here; the coordinates and paging keep their constructed values.
     */
    public void setCityId(String cityId) {
        city = cityId;
    }

    @Override
    public int postUserId() {
        return UNABLE_POST;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return HUISUO;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "getHotList";
    }

}
