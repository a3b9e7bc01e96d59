/*
 * Sends the READINFORMATION_READ action to the PATH_READINFORMATION address with a registration
 * ID, a user ID and an information ID. postUserId returns 1 and no file is posted.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class ReadInformationRequest extends BaseRequest{
    private String registrationID;
    private String informationid;
    private String userid;

    /**
     * The order is registration ID, then user ID, then information ID. All three are strings, so
     * swapping the last two still compiles.
     */
    public ReadInformationRequest(String registrationid,String userid,String informationid){
        this.registrationID = registrationid;
        this.userid = userid;
        this.informationid = informationid;
    }

    @Override
    public int postUserId() {
        return 1;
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
        return PATH_READINFORMATION;
    }

    @Override
    public String getRequestAction() {
        return READINFORMATION_READ;
    }
}
