/*
 * Queries the CABINET address with the GETBOOKCABINETBYUSERID action, carrying only the club ID
 * passed to the constructor.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 用户根据用户ID查询其预约的会员柜柜位
 */
public class QueryBookCabinetRequest extends BaseRequest {

    private String clubId;

    public QueryBookCabinetRequest(String clubId) {
        this.clubId = clubId;
    }

    /**
     * Returns 1 here, while several other requests in this package, such as PlatClubTicketRequest,
     * return 0 for this flag.
     */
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
        return CABINET;
    }

    @Override
    public String getRequestAction() {
        return GETBOOKCABINETBYUSERID;
    }
}
