/*
 * Serializable holder for one activity, mutable through setters except commentUserList, which has
 * only a getter. The counters are Integer like the flags, so they too can be null.
 * getFirstImageUrl is the only method with logic: it prefers the picture list over the single
 * picPath.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

/**
 * An activity with its counters and the current user's up/collect state (null when unknown).
 */
public class ActiviteBean implements Serializable {

    private String id;
    private String clubID;
    private String actName;
    private String contact;
    private String actDetail;
    private String picPath;
    private String beginDate;
    private String endDate;
    private String address;
    /**
     * Unlike in ActivesBean, picList has a setter here, so callers can replace it;
     * getFirstImageUrl reads the current list on every call.
     */
    private List<String> picList;
    /**
     * Integer, not int: arithmetic such as upCount + 1 unboxes the value and throws
     * NullPointerException when it is null, so check for null first.
     */
    private Integer upCount;
    private Integer commentCount;
    private Integer collectCount;
    /**
     * Test with Boolean.TRUE.equals(isUp) so that a null reads as false instead of throwing on
     * unboxing.
     */
    private Boolean isUp;
    private Boolean isCollect;
    /**
     * commentUserList has no setter, so only whatever builds the object sets it, and it may be
     * null.
     */
    private List<ActiviteCommentBean> commentUserList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public Integer getUpCount() {
        return upCount;
    }

    public void setUpCount(Integer upCount) {
        this.upCount = upCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public Boolean getIsUp() {
        return isUp;
    }

    public void setIsUp(Boolean isUp) {
        this.isUp = isUp;
    }

    public Boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(Boolean isCollect) {
        this.isCollect = isCollect;
    }

    public List<ActiviteCommentBean> getCommentUserList() {
        return commentUserList;
    }

    /**
     * The first picture of picList, or picPath when the list is empty.
     */
    public String getFirstImageUrl() {
        // Both checks are needed: a null list would throw on isEmpty, and an empty one would throw
        // on get(0). For picList [a, b] the result is a; for null or [] it is picPath, which may
        // itself be null.
        if (picList != null && !picList.isEmpty()) {
            return picList.get(0);
        }
        return picPath;
    }
}
