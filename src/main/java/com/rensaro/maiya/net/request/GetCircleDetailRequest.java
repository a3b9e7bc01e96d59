/*
 * Requests one circle item by id through the CIRCLE_DETAIL action on PATH_CIRCLE, and tags the
 * request with the caller's handlerType via setRequestMark.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class GetCircleDetailRequest extends BaseRequest {
    protected String id;

    public GetCircleDetailRequest(String id, int handlerType) {
        super();
        this.id = id;
        setRequestMark(handlerType);
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return CIRCLE_DETAIL;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }
}
