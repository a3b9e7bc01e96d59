/*
 * Queries seat numbers for one course item through queryBookSeatNumber and always adds the
 * inherited userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class BookCourseRequest extends BaseRequest{
    /**
     * Serialized as courseItemID, and a null id leaves the key out of the content.
     */
    private String courseItemID;

    public BookCourseRequest(String courseItemID) {
        this.courseItemID = courseItemID;
    }

    @Override
    public int postUserId() {
        return FORCE_POST;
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
        return getRequestUrl() + "queryBookSeatNumber";
    }

}
