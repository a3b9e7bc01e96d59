/*
 * Exposes the stored item through getters only. Nothing in the class assigns a field, so every
 * value comes from whatever fills the object. An absent string reads as null, and an absent
 * createTime reads as 0.
 */
package com.rensaro.maiya.net.response;

import java.io.Serializable;

/**
 * The reply to a circle post, comment or like: the stored item as the server keeps it.
 */
public class CircleOperateResponse implements Serializable {

    private String id;
    private String friendCircleId;
    private String userId;
    private String content;
    private String picPath;
    /**
     * replyUserName is only a name string; the item holds no id for the user replied to, so it
     * cannot be used to look that user up.
     */
    private String replyUserName;
    private long createTime;
    private String brand;
    private String model;

    public String getId() {
        return id;
    }

    public String getFriendCircleId() {
        return friendCircleId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }
}
