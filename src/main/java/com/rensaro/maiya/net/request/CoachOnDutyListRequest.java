/*
 * Describes the request for a coach's weekly on-duty list from a given start date, sent to the
 * on-duty path with the get-week-list action and user-id code 1.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 教练值班表
 */
public class CoachOnDutyListRequest extends BaseRequest {
    private String coachid;          // 教练编号
    /**
     * Date kept as the caller's string; its format is not checked here.
     */
    private String beginDate;        // 开始日期

    public CoachOnDutyListRequest(String coachid, String beginDate) {
        super();
        this.coachid = coachid;
        this.beginDate = beginDate;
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
        return PATH_ONDUTY;
    }

    @Override
    public String getRequestAction() {
        return ONDUTY_GETWEEKLIST;
    }
}
