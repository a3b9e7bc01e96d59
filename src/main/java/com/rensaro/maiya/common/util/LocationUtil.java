/*
 * Reads the device's last known location, and turns the distance between two locations into
 * kilometres rounded to two decimals, either as text or as a float. getCurrentLocation tries the
 * GPS provider's cached fix first and falls back to the network provider. On the network path it
 * also asks for one fresh update through a shared listener that only logs, so a later call may
 * find a newer cached fix. Both distance methods treat a null location as having no fix: the text
 * version returns a message and the float version returns 0.
 */
package com.rensaro.maiya.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.List;

/**
 * LocationUtil跟据经纬度计算距离的相关工具类
 */
public class LocationUtil {

    private final static String TAG = "LocationUtil";

    /**
     * One listener is shared by every request. It only logs and keeps no location, so a new fix
     * reaches callers only through a later getLastKnownLocation call.
     */
    private static LocationListener locationListener = new LocationListener() {
       /* 在Location Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数 */

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG,"Provider的状态切换了");
        }

        /* Provider被enable时触发此函数，比如GPS被打开 */
        @Override
        public void onProviderEnabled(String provider) {

            Log.d(TAG,"Provider启动了");
        }

        /* Provider被disable时触发此函数，比如GPS被关闭 */
        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG,"Provider关闭了");
        }

         /* 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发 */

        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG,"坐标位置变动了");
            if (location != null) {
                Log.e("Map", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
            }
        }
    };

    /**
     * 跟据两点间的经纬度计算距离
     * @param currentLoaction   当前的位置
     * @param huisuoLocation   会所位置
     * @return 距离（公里），无法定位时返回提示文字
     */
    public static String getDistanceWithkilometre(Location currentLoaction,Location huisuoLocation){
        String distance = "";
        if(currentLoaction!=null && huisuoLocation!=null){
            // distanceTo gives metres, so dividing by 1000 gives kilometres; for example, 1234.5 m
            // becomes 1.2345.
            float mDistance = huisuoLocation.distanceTo(currentLoaction)/1000;
            BigDecimal distanceBigDecimal = new BigDecimal(mDistance);
            // Rounds half up to two places through BigDecimal, so 1.2345 becomes 1.23 and the text
            // below reads "1.23公里".
            mDistance = distanceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            distance = mDistance+"公里";
        }else{
            distance = "无法定位";
        }
        return distance;
    }

    /**
     * 跟据两点间的经纬度计算距离
     * @param currentLoaction   当前的位置
     * @param huisuoLocation   会所位置
     * @return 距离（公里），无法定位时返回0
     */
    public static float getKMDistanceWithkilometre(Location currentLoaction,Location huisuoLocation){
        float mDistance = 0;
        if(currentLoaction!=null && huisuoLocation!=null){
            // Same metres-to-kilometres conversion and two-place rounding as the text version; for
            // example, 2500 m gives 2.5.
            mDistance = huisuoLocation.distanceTo(currentLoaction)/1000;
            BigDecimal distanceBigDecimal = new BigDecimal(mDistance);
            mDistance = distanceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }else{
            mDistance = 0;
        }
        return mDistance;
    }

    /**
     * 获取当前位置
     * @param context
     * @return 当前位置，获取不到时返回null
     */
    public static Location getCurrentLocation(Context context) {
        Location curLocation = null;
        // context must be non-null. Reading cached fixes needs location permission at run time.
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When GPS is on but has no cached fix yet, the network provider is still tried, so GPS
        // being enabled does not give a null result by itself.
        if (gps) {
            curLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(null == curLocation){
                curLocation = getCurrentLocationWithWifi(locationManager);
            }
        }else{
            curLocation = getCurrentLocationWithWifi(locationManager);
        }
        return curLocation;
    }


    /**
     * Returns null when the network provider is absent or disabled, or when it has no cached fix
     * yet.
     */
    private static Location getCurrentLocationWithWifi(LocationManager locationManager){
        Location pright_Location = null;
        List<String> m_lstProviders = locationManager.getAllProviders();
        if (m_lstProviders.contains(LocationManager.NETWORK_PROVIDER)) {//如果包含网络定位模式
            //是否支持Provider
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Asks for one fresh fix, so that a later call finds a current last-known location;
                // the request ends by itself after that fix. This needs location permission, or it
                // throws SecurityException, and it must run on a thread with a Looper.
                locationManager.requestSingleUpdate(
                        LocationManager.NETWORK_PROVIDER, locationListener, null);

                // The single update is delivered asynchronously, so this reads the fix cached
                // before the request. On a first call it may be null.
                pright_Location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        return pright_Location;
    }

}
