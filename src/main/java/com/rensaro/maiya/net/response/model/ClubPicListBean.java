/*
 * Pairs a clubId with a single picPath string; it holds one picture, not a collection.
 */
package com.rensaro.maiya.net.response.model;

public class ClubPicListBean {

    private String clubId;
    private String picPath;

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
