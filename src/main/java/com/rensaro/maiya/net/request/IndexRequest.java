/*
 * Requests the INDEX action on PATH_APP for one city code, with no file upload, a postUserId of 0
 * and no handler type set.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class IndexRequest extends BaseRequest {

    private String cityCode;

    /**
     * cityCode is stored unchecked, so null is accepted.
     */
    public IndexRequest(String cityCode) {
        super();
        this.cityCode = cityCode;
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
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PATH_APP;
    }

    @Override
    public String getRequestAction() {
        return INDEX;
    }
}
