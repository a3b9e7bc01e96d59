/*
 * Registers an account by sending the REG action to the PATH_LOGIN address, with the account,
 * password, verification code and city stored as given.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class RegRequest extends BaseRequest {

    private String account;
    private String password;
    private String verCode;
    private String city;

    private String deviceID;
    private String deviceOS;

    public RegRequest(String account, String password, String verCode, String city){
        this.account = account;
        this.password = password;
        this.verCode = verCode;
        this.city = city;

        // The device fields are not constructor parameters: every instance gets the literal ID
        // "1234" and the OS "android".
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
        return REG;
    }
}
