/*
 * Builds the request that checks for new friend-circle comments since a given time, routed to the
 * circle path with the comment-check action, user-id code 1 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 朋友圈新评论检查请求
 */
public class CircleCommentCheckRequest extends BaseRequest {

    /**
     * Time to check from, a long handed in by the caller.
     */
    private long checktime;

    public CircleCommentCheckRequest(long checktime, int mark){
        super();
        this.checktime = checktime;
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
        return CIRCLE_COMMENT_CHECK;
    }
}
