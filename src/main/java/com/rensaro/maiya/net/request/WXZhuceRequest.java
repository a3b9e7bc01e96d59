/*
 * Sends the WX_ZHUCE action to THIRD_LOGIN, the address WXLoginRequest also uses, with a
 * third-party ID, a user name and useratater stored as given.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class WXZhuceRequest extends BaseRequest {


    private String thirdid;
    private String username;
    private String useratater;
    private String deviceID;
    private String deviceOS;

    /**
     * The parameter order matches the field order: thirdid, username, useratater. The device ID
     * and OS are set to the same fixed literals as in the login requests.
     */
    public WXZhuceRequest(String thirdid, String username, String useratater) {
        this.thirdid = thirdid;
        this.username = username;
        this.useratater = useratater;
        this.deviceID = "1234";
        this.deviceOS = "android";
    }

    @Override
    public int postUserId() {
        return 0;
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
        return THIRD_LOGIN;
    }

    @Override
    public String getRequestAction() {
        return WX_ZHUCE;
    }
}
