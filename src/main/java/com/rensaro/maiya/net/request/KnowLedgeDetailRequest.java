package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * Asks for one knowledge entry by id through the KNOWLEDGE_GETDETAILCOMMENT action on
 * PATH_KNOWLEDGE. No handler type is set.
 */
public class KnowLedgeDetailRequest extends BaseRequest {
    private String id;

    public KnowLedgeDetailRequest(String id) {
        super();
        this.id = id;
    }

    @Override
    public int postUserId() {
        // A constant 2, whatever the id is.
        return 2;
    }

    @Override
    public String getRequestUrl() {
        return PATH_KNOWLEDGE;
    }

    @Override
    public String getRequestAction() {
        return KNOWLEDGE_GETDETAILCOMMENT;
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
