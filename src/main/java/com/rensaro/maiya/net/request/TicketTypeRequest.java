/*
 * Fetches ticket types from the PLAT_CREDIT address with the PLAT_GETTICKETTYPE action, carrying a
 * club ID and a refer code. It shares its address with PlatClubTicketRequest and differs only in
 * action and fields; postUserId returns 0.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class TicketTypeRequest extends BaseRequest{

    private String clubid;
    private String refercode;

    public TicketTypeRequest(String clubid,String refercode){
        this.clubid = clubid;
        this.refercode = refercode;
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
        return PLAT_GETTICKETTYPE;
    }
}
