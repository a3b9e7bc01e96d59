/*
 * Describes the request that deletes one comment from a friend-circle record, named by comment id
 * and record id, sent to the circle path with the delete-comment action and user-id code 1.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 朋友圈删除评论
 */
public class CircleDelCommentRequest extends BaseRequest {
    private String id;                  // 评论编号
    private String friendCircleId;      // 朋友圈记录编号

    public CircleDelCommentRequest(String mId, String mFid, String mUid, int mark){
        super();
        this.id = mId; this.friendCircleId = mFid;
        // Passes the caller's mark to the base class.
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
        return CIRCLE_DELCOMMENT;
    }
}
