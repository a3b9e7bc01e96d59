/*
 * Fetches all messages for a registration id and platform string through the INFORMATION_GETALL
 * action on PATH_INFORMATION.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 获取所有消息request
 */
public class InformationAllListRequest extends BaseRequest {
    private String registrationid;
    private String platForm;

    public InformationAllListRequest(String registrationid, String platForm) {
        super();
        this.registrationid = registrationid;
        this.platForm = platForm;
    }

    @Override
    public int postUserId() {
        // Returns 1 unconditionally, which is the same value as InformationListRequest. The two
        // classes differ only in readFlag and action.
        return 1;
    }

    @Override
    public String getRequestUrl() {
        return PATH_INFORMATION;
    }

    @Override
    public String getRequestAction() {
        return INFORMATION_GETALL;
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
