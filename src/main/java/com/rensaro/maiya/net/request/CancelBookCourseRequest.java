/*
 * Cancels a course booking by id through canclebookcourse on the course path and always adds
 * userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class CancelBookCourseRequest extends BaseRequest{

    /**
     * Sent under the plain key id, and a null value leaves the key out.
     */
    private String id;

    public CancelBookCourseRequest(String id) {
        this.id = id;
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
        return getRequestUrl() + "canclebookcourse";
    }

}
