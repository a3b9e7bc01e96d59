/*
 * Describes the request for one club activity's details by activity id, routed to the
 * club-activity path with the detail action, user-id code 0 and no file; it sets no request mark.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 获取俱乐部活动详情
 */
public class ClubActivityDetailRequest extends BaseRequest {
    private String id;          // 活动记录编号

    public ClubActivityDetailRequest(String mId) {
        super();
        this.id = mId;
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
        return PATH_CLUB_ACTIVITY;
    }

    @Override
    public String getRequestAction() {
        return CLUB_ACTIVE_DETAIL;
    }
}
