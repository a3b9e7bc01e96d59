/*
 * Requests an activity's detail by id through the getDetail action and sends no userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class AppActivityDetailRequest extends BaseRequest {
    private String id;

    public AppActivityDetailRequest(String id) {
        this.id = id;
    }

    @Override
    public int postUserId() {
        // UNABLE_POST keeps BaseRequest from adding a userId key, so content holds only id plus
        // any inherited fields that are not null.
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
        return PATH_ACTIVITY;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "getDetail";
    }

}
