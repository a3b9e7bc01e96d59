/*
 * Cancels a zan on a circle post through canclezan and always adds the inherited userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class CircleCancelZanRequest extends BaseRequest {
    private String friendCircleId;

    /**
     * The posted userId comes from the inherited field set through setUserId, not from this
     * constructor's userId argument.
     */
    public CircleCancelZanRequest(String friendCircleId, String userId, int requestMark) {
        this.friendCircleId = friendCircleId;
        setRequestMark(requestMark);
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
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "canclezan";
    }

}
