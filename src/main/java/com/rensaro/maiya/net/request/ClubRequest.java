/*
 * Describes the request for the club list of one city, carrying only the city and routed to the
 * my-info path with the get-club-by-city action and user-id code 0.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 俱乐部列表
 */
public class ClubRequest extends BaseRequest {
    private String city;            // 城市
    public ClubRequest(String mCity) {
        super();
        this.city = mCity;
    }

    @Override
    public int postUserId() {
        return 0;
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
        return PATH_MYINFO;
    }

    @Override
    public String getRequestAction() {
        return MYINFO_GETCLUBBYCITY;
    }
}
