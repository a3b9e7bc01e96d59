/*
 * Pairs a followUserId with a followed flag; the flag is a primitive boolean, so it reads false
 * until setFollowed stores true.
 */
package com.rensaro.maiya.net.response;

public class ForlowUserResponse {
    private String followUserId;
    private boolean followed;

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
