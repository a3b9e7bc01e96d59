/*
 * Adds blackuserid to a black list through the addBlackList action and always adds the inherited
 * userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class BlackListRequest extends BaseRequest {
    /**
     * Sent under the key userid, which is a different key from the userId that BaseRequest adds.
     */
    private String userid;
    private String blackuserid;

    public BlackListRequest(String userid, String blackuserid) {
        this.userid = userid;
        this.blackuserid = blackuserid;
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
        return PATH_BLACKLIST;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "addBlackList";
    }

}
