/*
 * Fetches messages for a registration id and platform, filtered by readFlag, through the
 * INFORMATION_GETINFORMATIONBYREADFLAG action on PATH_INFORMATION.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class InformationListRequest extends BaseRequest {
    private String registrationid;
    private String platForm;
    /**
     * readFlag is a plain int passed through unchanged. This class gives no meaning to particular
     * values and does not check their range.
     */
    private int readFlag;

    public InformationListRequest(String registrationid, String platForm, int readFlag) {
        super();
        this.registrationid = registrationid;
        this.platForm = platForm;
        this.readFlag = readFlag;
    }

    @Override
    public int postUserId() {
        return 1;
    }

    @Override
    public String getRequestUrl() {
        return PATH_INFORMATION;
    }

    @Override
    public String getRequestAction() {
        return INFORMATION_GETINFORMATIONBYREADFLAG;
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
