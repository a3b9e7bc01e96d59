/*
 * Builds a paged list request for the HUISUO path and ALL_HUISUO action. It records the city,
 * page, page size and a refresh flag, and resolves a position when the object is constructed. The
 * position is LocationUtil's current location passed through PositionUtil.gps84_To_bd09. Fixed
 * default coordinates are used when either the location or its converted result is missing.
 * setRequestMark receives the caller's handlerType last, after every field is set.
 */
package com.rensaro.maiya.net.request;

import android.location.Location;

import com.rensaro.maiya.BaseApplication;
import com.rensaro.maiya.common.util.LocationUtil;
import com.rensaro.maiya.utils.Gps;
import com.rensaro.maiya.utils.PositionUtil;

import java.util.HashMap;

public class GetAllHuisuoRequest extends BaseRequest {
    protected String city;
    protected boolean refresh;
    protected int page;
    protected int pageSize;
    /**
     * Latitude and longitude as read from the converted Gps object. They are set once in the
     * constructor and have no setters.
     */
    private double lat;
    private double lng;

    public GetAllHuisuoRequest(boolean refresh,String city,int page,int pageSize, int handlerType) {
        super();
        this.refresh = refresh;
        this.city = city;
        this.page = page;
        this.pageSize = pageSize;
        // The location lookup runs only here, so a later setCityId call changes the city but
        // leaves lat and lng as they were.
        Location locationInfo = LocationUtil.getCurrentLocation(BaseApplication.applicationContext);
        // Falls back to a fixed default position when no location is available
        if(locationInfo==null){
            Gps gps = PositionUtil.gps84_To_bd09(31.264458,120.745025);
            this.lat = gps.getWgLat();
            this.lng = gps.getWgLon();
        }else{
            Gps gps = PositionUtil.gps84_To_bd09(locationInfo.getLatitude(),locationInfo.getLongitude());
            // If the conversion of a real location returns null, the code falls back to the same
            // default coordinates as the no-location case.
            if(gps==null){
                gps = PositionUtil.gps84_To_bd09(31.264458,120.745025);
                this.lat = gps.getWgLat();
                this.lng = gps.getWgLon();
            }else{
                this.lat = gps.getWgLat();
                this.lng = gps.getWgLon();
            }
        }
        setRequestMark(handlerType);
    }

    public void setCityId(String city) {
        this.city = city;
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return HUISUO;
    }

    @Override
    public String getRequestAction() {
        return ALL_HUISUO;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }
}
