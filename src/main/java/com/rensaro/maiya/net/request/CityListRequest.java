/*
 * Describes the city-list request, which takes no query values: it carries only the caller's mark
 * and is routed to the city path with the list action, user-id code 0 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 城市列表请求内容
 */
public class CityListRequest extends BaseRequest {

    public CityListRequest(int mark){
        super();
        setRequestMark(mark);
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
        return PATH_CITY;
    }

    @Override
    public String getRequestAction() {
        return CITY_LIST;
    }
}
