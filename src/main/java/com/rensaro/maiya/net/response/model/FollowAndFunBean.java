/*
 * Holds one follow relation row: two user ids plus the display fields nickname, avatar and
 * signature, each with a plain getter and setter. It does not implement Serializable, so it cannot
 * go through Java serialization itself.
 */
package com.rensaro.maiya.net.response.model;

public class FollowAndFunBean {

    private String id;
    /**
     * userID and followUserID are separate fields; nothing here ties them together or stops both
     * from holding the same id.
     */
    private String userID;
    private String followUserID;
    private String nickname;
    private String avatar;
    private String signature;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFollowUserID() {
        return followUserID;
    }

    public void setFollowUserID(String followUserID) {
        this.followUserID = followUserID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
