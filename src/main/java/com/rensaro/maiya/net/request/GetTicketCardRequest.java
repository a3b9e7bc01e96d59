/*
 * Packs a user id, club id, ticket type id, user name, mobile number and verification code for the
 * PLAT_GETTICKETCARD action on PLAT_CREDIT. All six values are set only through the constructor,
 * with no setters and no setRequestMark call.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 获取卡券request
 */
public class GetTicketCardRequest extends BaseRequest {

    private String userid;
    private String clubid;
    private String tickettypeid;
    private String username;
    private String usermobile;
    private String vercode;

    /**
     * Every argument is a String stored as given, with no null or empty checks in this class, so
     * argument order is the only guard against mixing values up.
     */
    public GetTicketCardRequest(String userid, String clubid, String tickettypeid, String username, String usermobile, String vercode) {
        super();
        this.userid = userid;
        this.clubid = clubid;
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
        return PLAT_GETTICKETCARD;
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
