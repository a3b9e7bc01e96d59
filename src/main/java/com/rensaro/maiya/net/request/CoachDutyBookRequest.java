/*
 * Describes the booking of a coach on-duty slot: user id, duty record id and a booking type,
 * routed to the coach-order path with the book action and user-id code 1.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 教练在值类表预订
 */
public class CoachDutyBookRequest extends BaseRequest {
    private String userid;          // 用户编号
    private String dutyid;          // 在值表记录编号
    /**
     * Booking type is a plain int; its values are not checked here.
     */
    private int type;               // 预订类型

    public CoachDutyBookRequest(String userid, String dutyid, int type) {
        super();
        this.userid = userid;
        this.dutyid = dutyid;
        this.type = type;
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
        return PATH_COACHORDER;
    }

    @Override
    public String getRequestAction() {
        return COACHORDER_BOOK;
    }
}
