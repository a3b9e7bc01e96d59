/*
 * Logs in via the WX_LOGIN action at the THIRD_LOGIN address, using a code passed to the
 * constructor. postUserId returns 0 and no file is posted.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class WXLoginRequest extends BaseRequest {

    private String code;
    private String deviceID;
    private String deviceOS;

    public WXLoginRequest(String code){
        this.code = code;
        // As in RegRequest, the device ID and OS are fixed to the literals "1234" and "android".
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
        return WX_LOGIN;
    }
}
