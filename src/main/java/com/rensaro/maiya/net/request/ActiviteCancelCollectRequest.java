/*
 * Sends a cancel action on the comment/collect path. BaseRequest serializes its four string fields
 * as content and always adds the inherited userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class ActiviteCancelCollectRequest extends BaseRequest {
    /**
     * Each private field becomes a key of the same name in the posted content JSON, and Gson by
     * default leaves out fields that are null.
     */
    private String contentid;
    private String userid;
    private String type;
    private String contenttype;

    public ActiviteCancelCollectRequest(String contentid, String userid, String type,String contenttype) {
        this.contentid = contentid;
        this.userid = userid;
        this.type = type;
        this.contenttype = contenttype;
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
        return PATH_COMMENTCOLLECT;
    }

    @Override
    public String getRequestAction() {
        // The action is the path plus a suffix, and BaseRequest hashes this same string into the
        // verify field.
        return getRequestUrl() + "cancle";
    }

}
