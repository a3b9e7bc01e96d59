/*
 * Describes the request for a club's course list from a start date, carrying club id and date and
 * sent to the course path with the club course-item action and user-id code 1.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 俱乐部课程列表
 */
public class CourseItemRequest extends BaseRequest {
    private String clubID;          // 俱乐部编号
    private String beginDate;       // 开始日期
    public CourseItemRequest(String clubID,String beginDate) {
        super();
        this.clubID = clubID;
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
        return COURSE;
    }

    @Override
    public String getRequestAction() {
        return CLUB_COURSEITEM;
    }
}
