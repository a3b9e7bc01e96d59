/*
 * Works like the card variant, but sends refercode in place of clubid, to the PLAT_GETTICKET
 * action under PLAT_CREDIT. Values are fixed at construction and no handler type is set.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class GetTicketRequest extends BaseRequest {

    private String userid;
    private String refercode;
    private String tickettypeid;
    private String username;
    private String usermobile;
    private String vercode;

    /**
     * refercode comes second and tickettypeid third. Because all six parameters are strings,
     * swapped arguments still compile.
     */
    public GetTicketRequest(String userid, String refercode, String tickettypeid, String username, String usermobile, String vercode) {
        super();
        this.userid = userid;
        this.refercode = refercode;
        this.tickettypeid = tickettypeid;
        this.username = username;
        this.usermobile = usermobile;
        this.vercode = vercode;
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PLAT_CREDIT;
    }

    @Override
    public String getRequestAction() {
        return PLAT_GETTICKET;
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
