/*
 * Describes a paged request for a member's course records, carrying user id, member id, page, page
 * size and the caller's mark, routed to the my-info path with the course-log action and user-id
 * code 0.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 个人信息获取课程记录
 */
public class CourseLogRequest extends BaseRequest{

    private String userID;
    protected int page;
    protected int pageSize;
    protected String memberid;

    public CourseLogRequest(String userID,String memberid,int page, int pageSize,int mark) {
        super();
        this.memberid = memberid;
        this.userID = userID;
        this.page = page;
        this.pageSize = pageSize;
        setRequestMark(mark);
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
        return PATH_MYINFO;
    }

    @Override
    public String getRequestAction() {
        return MYINFO_COURSELOG;
    }
}
