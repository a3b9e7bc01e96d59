/*
 * Asks the PLAT_CREDIT address, with the PLAT_GETCLUBTICKETBYID action, for one club ticket. The
 * constructor stores the given ticket ID in the field id; postUserId returns 0, postFile returns
 * false and there is no file encoding.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class PlatClubTicketRequest extends BaseRequest {

    private String id;

    public PlatClubTicketRequest(String clubTicketID){
        this.id = clubTicketID;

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
        return PLAT_CREDIT;
    }

    @Override
    public String getRequestAction() {
        return PLAT_GETCLUBTICKETBYID;
    }
}
