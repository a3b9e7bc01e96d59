/*
 * Serializable holder for one circle comment, mutable except headPhoto and replyUserName, which
 * have getters only. The author appears both as flat fields (userId, nickName, headPhoto) and as
 * user. The replied-to party appears as replyUserName and as repUser. Nothing keeps these pairs in
 * step, so changing user leaves nickName as it was.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class CircleCommentBean implements Serializable {

    private String id;
    private String friendCircleId;
    /**
     * type is an unchecked string, so any value the source sends is kept as is.
     */
    private String type;
    private String content;
    /**
     * createTime is a long and reads as 0 when absent.
     */
    private long createTime;
    private String userId;
    private String nickName;
    private String headPhoto;
    private String replyUserName;
    /**
     * user and repUser must themselves be serializable for this object to survive Java
     * serialization.
     */
    private DiscoveryUser user;
    private DiscoveryUser repUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriendCircleId() {
        return friendCircleId;
    }

    public void setFriendCircleId(String friendCircleId) {
        this.friendCircleId = friendCircleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public DiscoveryUser getUser() {
        return user;
    }

    public void setUser(DiscoveryUser user) {
        this.user = user;
    }

    public DiscoveryUser getRepUser() {
        return repUser;
    }

    public void setRepUser(DiscoveryUser repUser) {
        this.repUser = repUser;
    }
}
