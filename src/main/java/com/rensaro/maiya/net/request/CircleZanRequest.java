/*
 * Describes the like request for one friend-circle record, carrying only the record id and routed
 * to the circle path with the like action and user-id code 1.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 朋友圈点赞操作
 */
public class CircleZanRequest extends BaseRequest {
    private String friendCircleId; // 朋友圈编号（主键）

    public CircleZanRequest(String mFid, String mUid, int mark){
        super();
        this.friendCircleId = mFid;
        // Hands the caller's mark to the base class.
        setRequestMark(mark);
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
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return CIRCLE_ZAN;
    }
}
