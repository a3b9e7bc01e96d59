/*
 * Removes a black-list entry by id through cancleBlackList and always adds userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class CancleBlackListRequest extends BaseRequest{
    /**
     * Sent as id in the content, and a null id drops the key.
     */
    private String id;

    public CancleBlackListRequest(String id) {
        this.id = id;
    }

    @Override
    public int postUserId() {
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
        return getRequestUrl() + "cancleBlackList";
    }

}
