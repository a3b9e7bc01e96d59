/*
 * A photo entry combining user counts and profile text, with a plain getter and setter for each of
 * its ten fields and no validation.
 */
package com.rensaro.maiya.net.response.model;

public class MyPhotoBean {

    private String id;
    private String userID;
    /**
     * The three counts are primitive ints: they read 0 until set, and the setters accept negative
     * values as readily as positive ones.
     */
    private int likeNum;
    private int commentNum;
    private int fansNum;
    private String avatar;
    /**
     * sex is free text; no fixed set of values is checked here.
     */
    private String sex;
    private String signature;
    /**
     * clubID is an unchecked string like the other ids.
     */
    private String clubID;
    /**
     * imageUrl holds a single url, unlike the list and joined form used by GuanzhuBean.
     */
    private String imageUrl;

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

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
