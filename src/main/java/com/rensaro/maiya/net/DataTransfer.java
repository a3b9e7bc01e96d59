/*
 * Keeps session values in static fields shared by every caller, such as user id, token, city,
 * version, uuid, club data and location, and turns a raw JSON reply into a ResponseFilter.
 * handleResponse reads the "success" flag. On success it takes "body" as an object, which is
 * decoded by Gson into dataType or kept as text, as an array string, or as a plain string. On
 * failure it copies "errorId" and "error" into the filter for the listener.
 */
package com.rensaro.maiya.net;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTransfer implements HttpRequest {
    private static final String TAG = DataTransfer.class.getSimpleName();
    private static String userID;
    private static String token;
    private static String cityCode;
    private static String cityName;
    private static boolean customCity = false;
    private static String versionName;
    private static String uuid;
    private static String clubID;
    private static String clubCardNum;
    /**
     * Stays null until setLocation is called.
     */
    private static Location location;

    public static Location getLocation() {
        return location;
    }

    public static void setLocation(Location location) {
        DataTransfer.location = location;
    }

    public ResponseFilter handleResponse(
            String responseStr,
            String requestAction,
            Integer requestMark,
            Class<?> dataType,
            NetworkConnectListener listener) throws JSONException {
        // The filter starts out as a data-transform error, so a null responseStr returns that
        // error unchanged.
        ResponseFilter filter = new ResponseFilter(ERROR_DATA_TRANSFORM, ERRORMSG_DATA_TRANSFORM,
                requestAction, requestMark, listener);

        if (responseStr != null) {
            // Text that is not a JSON object throws JSONException to the caller.
            JSONObject result = new JSONObject(responseStr);
            // optBoolean yields false when "success" is missing or not a boolean, so such replies
            // take the failure branch.
            Boolean success = result.optBoolean("success");
            Object data = null;
            if (success) {
                filter.setResflag(true);
                JSONObject bodyO = result.optJSONObject("body");
                if (bodyO != null) {
                    String bodyStr = bodyO.toString();
                    // A null dataType keeps the body as raw JSON text instead of a decoded object.
                    if (dataType != null) {
                        data = decode(bodyStr, dataType);

                    } else {
                        data = bodyStr;
                    }
                } else {
                    // When body is not an object it is tried as an array; otherwise optString
                    // gives its text, or an empty string if it is absent.
                    JSONArray bodyA = result.optJSONArray("body");
                    if (bodyA != null) {
                        data = bodyA.toString();
                    } else {
                        data = result.optString("body");
                    }
                }
                filter.setError(ERROR_NONE);
                filter.setData(data);
            } else {
                filter.setResflag(false);
                // optInt gives 0 when "errorId" is missing, and optString gives an empty message
                // when "error" is missing.
                filter.setError(result.optInt("errorId"));
                filter.setData(result.optString("error"));
            }
        }
        return filter;
    }

    public static Object decode(String strJson, Class<?> c) {
        // A new Gson is built on each call; pretty printing and HTML escaping change only output,
        // so fromJson parses as usual.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
        // JSON that doesn't fit c throws Gson's unchecked JsonSyntaxException, which passes
        // through handleResponse.
        return gson.fromJson(strJson, c);
    }

    public static void setUserId(String userId) {
        userID = userId;
    }

    public static String getUserId() {
        return userID;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        DataTransfer.token = token;
    }

    public static String getCityCode() {
        // Returns an empty string in place of null or empty, so callers can use the value without
        // null checks.
        return (cityCode != null && !TextUtils.isEmpty(cityCode)) ? cityCode : "";
    }

    public static void setCityCode(String cityCode) {
        DataTransfer.cityCode = cityCode;
    }

    public static String getCityName() {
        // Same rule as getCityCode: a missing name comes back as an empty string.
        return (cityName != null && !TextUtils.isEmpty(cityName)) ? cityName : "";
    }

    public static void setCityName(String cityName) {
        DataTransfer.cityName = cityName;
    }

    public static boolean isCustomCity() {
        return customCity;
    }

    public static void setCustomCity(boolean customCity) {
        DataTransfer.customCity = customCity;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        DataTransfer.versionName = versionName;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        DataTransfer.uuid = uuid;
    }

    public static String getClubID() {
        return clubID;
    }

    public static void setClubID(String clubID) {
        DataTransfer.clubID = clubID;
    }

    public static String getClubCardNum() {
        return clubCardNum;
    }

    public static void setClubCardNum(String clubCardNum) {
        DataTransfer.clubCardNum = clubCardNum;
    }
}
