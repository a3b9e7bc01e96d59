/*
 * Describes a paged request for a user's followers or followed users, routed to the my-info path
 * with user-id code 0. The type field chooses which list, and getRequestAction reads it on each
 * call, so setType after construction switches the action.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 个人信息获取关注与粉丝列表
 */
public class FollowAndFunRequest extends BaseRequest {

    private String userID;
    protected int page;
    protected int pageSize;
    protected boolean refresh;
    protected int type;//1|粉丝列表，0|关注列表

    public FollowAndFunRequest(boolean refresh, String userID, int type, int page, int pageSize, int mark) {
        super();
        this.userID = userID;
        this.refresh = refresh;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        setRequestMark(mark);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
        // Only type 1 picks the fan list; 0 or any other value, such as 2, picks the follow list.
        return type == 1 ? MYINFO_MYFUN : MYINFO_MYFOLLOW;
    }
}
