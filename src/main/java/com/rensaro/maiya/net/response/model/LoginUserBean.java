/*
 * Holds the signed-in user's id, token, profile strings, club fields and an int credit, each with
 * a plain getter and setter. There are no checks, so the table and cache store whatever the
 * setters were given.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

/**
 * The signed-in user as the app keeps it (loginUser table and cache).
 */
public class LoginUserBean implements Serializable {

    private String id;
    /**
     * token is a plain string field, so it is part of the object's serialized form along with the
     * profile fields.
     */
    private String token;
    private String account;
    private String nickname;
    /**
     * rankTypeID and userTypeID are held as strings; no set of valid ids is enforced here.
     */
    private String rankTypeID;
    private String userTypeID;
    private String cityCode;
    private String cityName;
    private String avatar;
    /**
     * likeNum and fansNum are strings, so arithmetic on them needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String likeNum;
    private String fansNum;
    private String signature;
    /**
     * clubID and clubCardNum are independent fields; nothing here keeps them consistent with each
     * other.
     */
    private String clubID;
    private String clubCardNum;
    /**
     * credit is a primitive int and reads 0 when unset, which cannot be told apart from an
     * explicit 0.
     */
    private int credit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRankTypeID() {
        return rankTypeID;
    }

    public void setRankTypeID(String rankTypeID) {
        this.rankTypeID = rankTypeID;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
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

    public String getClubCardNum() {
        return clubCardNum;
    }

    public void setClubCardNum(String clubCardNum) {
        this.clubCardNum = clubCardNum;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
