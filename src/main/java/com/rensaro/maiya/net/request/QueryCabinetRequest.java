/*
 * Queries the CABINET address with the GETCABINETBYAREAID action for the area whose ID the
 * constructor stores. postUserId returns 1, postFile returns false and getFileEncode returns null.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class QueryCabinetRequest extends BaseRequest{

    private String areaId;

    public QueryCabinetRequest(String areaId){
        this.areaId = areaId;
    }

    @Override
    public int postUserId() {
        return 1;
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
        return CABINET;
    }

    @Override
    public String getRequestAction() {
        return GETCABINETBYAREAID;
    }
}
