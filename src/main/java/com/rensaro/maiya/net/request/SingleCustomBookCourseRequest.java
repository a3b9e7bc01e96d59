/*
 * Books a course seat through the CLUB_BOOKCOURSE action at the COURSE address. postUserId returns
 * 1 and no file is posted.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 会员预约课程的请求类
 */
public class SingleCustomBookCourseRequest extends BaseRequest {

    private String seatNumber;
    private String id;

    /**
     * The second parameter is a user ID but is stored in the field named id. Callers pass the seat
     * number first and the user ID second.
     */
    public SingleCustomBookCourseRequest(String seatNumber, String userId) {
        this.seatNumber = seatNumber;
        this.id = userId;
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
        return CLUB_BOOKCOURSE;
    }
}
