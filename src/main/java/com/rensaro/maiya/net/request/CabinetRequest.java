/*
 * Lists the cabinets of an area through queryCabinetsByAreaId and always adds userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class CabinetRequest extends BaseRequest {
    private String areaId;

    public CabinetRequest(String areaId) {
        this.areaId = areaId;
    }

    @Override
    public int postUserId() {
        // Even this query posts userId, as an empty string when no user was set.
        return FORCE_POST;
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
        return getRequestUrl() + "queryCabinetsByAreaId";
    }

}
