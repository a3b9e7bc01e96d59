/*
 * Resets a password through the RESETPW action at the PATH_LOGIN address, which RegRequest also
 * uses. The constructor stores the account, new password and verification code.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class ResetPasswordRequest extends BaseRequest {

    private String account;
    private String password;
    private String verCode;

    private String deviceID;
    private String deviceOS;

    public ResetPasswordRequest(String account, String password, String verCode){
        this.account = account;
        this.password = password;
        this.verCode = verCode;

        // As in RegRequest, the device ID and OS are fixed literals set here and are not taken
        // from the caller.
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
        return PATH_LOGIN;
    }

    @Override
    public String getRequestAction() {
        return RESETPW;
    }
}
