/*
 * A serializable circle post: mostly plain getter and setter pairs, plus two derived readers over
 * the image fields. Images are held either as the single imageUrl or as the imageUrls list.
 * getFirstImageUrl prefers the list and falls back to the single value, while getImageUrls
 * flattens the list into one string. commentList and the counters are stored as given, and no link
 * is kept between replyCount and the size of commentList.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A circle post. imageUrls is kept as a list; getImageUrls gives it joined by commas, the form
 * the circle tables store and split again.
 */
public class GuanzhuBean implements Serializable {

    private String id;
    private String type;
    private String content;
    private long createTime;
    private String timeType;
    /**
     * publishStatus and the three counters are primitive ints, so they read 0 until set; the class
     * never increments them or keeps them non-negative.
     */
    private int publishStatus;
    private String imageUrl;
    /**
     * Declared as ArrayList rather than List, so setImageUrls accepts only an ArrayList; the
     * setter keeps the caller's list itself, so later changes to that list show up here.
     */
    private ArrayList<String> imageUrls;
    private String videoUrl;
    private String videoInfo;
    private String videoLength;
    private String videoSize;
    private int upCount;
    private int downCount;
    private int replyCount;
    /**
     * isUp and isDown are independent flags; nothing here stops both from being true at once.
     */
    private boolean isUp;
    private boolean isDown;
    private boolean isCollect;
    private String userId;
    /**
     * publishUserId has a getter but no setter, so inside this class it stays null unless written
     * by reflection; it is kept apart from userId.
     */
    private String publishUserId;
    private String userName;
    private String userAvatar;
    private String brand;
    private String model;
    private List<CircleCommentBean> commentList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean isUp) {
        this.isUp = isUp;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean isDown) {
        this.isDown = isDown;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public List<CircleCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CircleCommentBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * The image urls joined by commas (null when there is no list).
     */
    public String getImageUrls() {
        // A null list gives null, but an empty list gives "" because the loop never runs, so
        // callers see two distinct results for "no images".
        if (imageUrls == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            // The comma goes before every element but the first, so ["a.jpg","b.jpg"] gives
            // "a.jpg,b.jpg" with no trailing comma; a null element is appended as the text "null".
            if (i > 0) {
                sb.append(",");
            }
            sb.append(imageUrls.get(i));
        }
        return sb.toString();
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * The first of imageUrls, or imageUrl when there is no list.
     */
    public String getFirstImageUrl() {
        // The isEmpty check lets an empty list fall through to imageUrl instead of get(0) throwing
        // IndexOutOfBoundsException; when the list has entries, imageUrl is ignored even if it is
        // set.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            return imageUrls.get(0);
        }
        return imageUrl;
    }
}
