/*
 * Reserves a cabinet through the SINGLECABINETCUSTOMBOOK action at the CABINET address, which the
 * two cabinet query requests also use. postUserId returns 1.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 *
 * 会员预约会员柜的请求类
 *
 */
public class SingleCustomBookRequest extends BaseRequest {

    private String number;
    private String areaId;

    /**
     * The order is number, then area ID. Both are strings, so reversing them still compiles.
     */
    public SingleCustomBookRequest(String number, String areaId) {
        this.number = number;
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
        return SINGLECABINETCUSTOMBOOK;
    }
}
