/*
 * Binds a member to a ticket id through the bindmember action on the my-info path.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class BindMemberRequest extends BaseRequest{
    private String userid;
    private String ticketid;

    public BindMemberRequest(String userid, String ticketid) {
        this.userid = userid;
        this.ticketid = ticketid;
    }

    @Override
    public int postUserId() {
        // No userId key is added, so the user reaches the server only through the lowercase userid
        // field.
        return UNABLE_POST;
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
        return PATH_MYINFO;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "bindmember";
    }

}
