/*
 * Requests an activity's detail comments by id on the activity path, and its ENABLE_POST mode adds
 * userId in the same way FORCE_POST does.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class AppActivityDetailCommentRequest extends BaseRequest {
    private String id;
    private String userid;

    public AppActivityDetailCommentRequest(String id, String userid) {
        this.id = id;
        this.userid = userid;
    }

    @Override
    public int postUserId() {
        // BaseRequest only tests for UNABLE_POST, so this mode posts userId, as an empty string
        // when it was never set.
        return ENABLE_POST;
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
        return getRequestUrl() + "getDetailComment";
    }

}
