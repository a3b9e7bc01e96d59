/*
 * Describes the request for one user's coach bookings, carrying the user id and routed to the
 * coach-order path with the list-by-user action, user-id code 0 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 教练预约列表
 */
public class CoachOrderListRequest extends BaseRequest {
    private String userid;          // 用户编号

    public CoachOrderListRequest(String userid) {
        super();
        this.userid = userid;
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
        return PATH_COACHORDER;
    }

    @Override
    public String getRequestAction() {
        return COACHORDER_GETLISTBYUSERID;
    }
}
