/*
 * Describes following or unfollowing a user, sent to the user path with user-id code 1; the
 * isfollow string decides which action is sent.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 关注用户
 */
public class ForlowUserRequest extends BaseRequest {

    private String followUserId;    // 被关注的人
    private String isfollow;    //是否关注

    public ForlowUserRequest(String followUserId, String isfollow) {
        super();
        this.followUserId = followUserId;
        this.isfollow = isfollow;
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
        return PATH_USER;
    }

    @Override
    public String getRequestAction() {
        // Exact, case-sensitive match: only "true" follows, while "TRUE", "false" or null cancel
        // the follow.
        return "true".equals(isfollow) ? HOTUSER_FORLOW : HOTUSER_CANCELFORLOW;
    }
}
