/*
 * Describes the request for a coach's course items at one club, carrying teacher and club ids,
 * sent to the course-item path with the get-coach-courses action, user-id code 2 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class CoachCourseItemDateRequest extends BaseRequest {

    private String teacherID;
    private String clubID;

    public CoachCourseItemDateRequest(String teacherID,String clubID){
        super();
        this.teacherID = teacherID;
        this.clubID = clubID;
    }

    @Override
    public int postUserId() {
        return 2;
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
        return PATH_COURSEITEM;
    }

    @Override
    public String getRequestAction() {
        return COURSEITEM_GETCOACHCOURSES;
    }
}
