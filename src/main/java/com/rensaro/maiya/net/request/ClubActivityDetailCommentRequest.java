/*
 * Describes the request for the comments on one club activity, carrying the activity id and a user
 * id, sent to the club-activity path with the detail-comment action.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 获取俱乐部活动详情评论
 */
public class ClubActivityDetailCommentRequest extends BaseRequest {
    private String id;          // 活动记录编号
    private String userid;

    public ClubActivityDetailCommentRequest(String mId, String userid) {
        super();
        this.id = mId;
        this.userid = userid;
    }

    /**
     * Uses user-id code 2, not the code 0 of the plain activity-detail request.
     */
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
        return PATH_CLUB_ACTIVITY;
    }

    @Override
    public String getRequestAction() {
        return CLUB_ACTIVE_DETAILCOMMENT;
    }
}
