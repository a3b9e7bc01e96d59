/*
 * Describes a friend-circle comment request. The constructor stores the comment, the circle record
 * it belongs to and an optional reply target. The overrides route it to the circle path with the
 * comment action, user-id code 1 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 朋友圈评论
 */
public class CircleCommentRequest extends BaseRequest {
    private String id;                  // 评论编号
    private String friendCircleId;      // 朋友圈记录编号
    private String content;             // 评论内容
    private String replyCommentId;      // 回复的评论编号
    private String replyUserId;         // 被回复人的用户编号
    private String replyUserName;       // 被回复人的名字

    public CircleCommentRequest(String mId, String mFid, String mUid, String mContent, String mRId, String mRUid
            , String mRName, int mark){
        super();
        this.id = mId; this.friendCircleId = mFid; this.content = mContent;
        this.replyCommentId = mRId; this.replyUserId = mRUid; this.replyUserName = mRName;
        // Tags the request with the caller's mark through the base class.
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
        return CIRCLE_COMMENT;
    }
}
