/*
 * Fetches the black list through getBlackList, sending userid from the constructor as well as the
 * inherited userId key.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class BlackListsRequest extends BaseRequest {
    private String userid;

    public BlackListsRequest(String userid) {
        this.userid = userid;
    }

    @Override
    public int postUserId() {
        // userId is posted as an empty string when setUserId was never called.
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
        return PATH_BLACKLIST;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "getBlackList";
    }

}
