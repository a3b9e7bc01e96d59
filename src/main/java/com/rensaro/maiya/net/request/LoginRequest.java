/*
 * Sends an account and password to the LOGIN_LOGIN action on PATH_LOGIN, together with two device
 * fields fixed in the constructor.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class LoginRequest extends BaseRequest {
    private String account;
    private String password;
    private String deviceID;
    private String deviceOS;

    public LoginRequest(String account, String password) {
        super();
        this.account = account;
        this.password = password;
        // deviceID and deviceOS are not parameters. Every login carries the same fixed strings, so
        // changing them means editing this constructor.
        this.deviceID = "1234";
        this.deviceOS = "android";
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PATH_LOGIN;
    }

    @Override
    public String getRequestAction() {
        return LOGIN_LOGIN;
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
