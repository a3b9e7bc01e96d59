/*
 * Serializable profile record whose values are all Strings or ints, so Java serialization of an
 * instance needs nothing beyond the interface. Counts such as numberZan, numberGuanzhu and
 * numberFans are kept as strings, so any arithmetic on them means parsing first. A missing value
 * comes back as null rather than zero. Each String field starts null and each int field starts 0
 * until something sets it.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private String id;
    private String account;
    private String nickname;
    private String avatar;
    private String sign;
    private String sex;
    private String birthday;
    private String height;
    private String weight;
    private String numberZan;
    private String numberGuanzhu;
    private String numberFans;
    /**
     * followed is a String, not a boolean, so callers compare its text.
     */
    private String followed;
    /**
     * deleted reads 0 until set, so an unset record looks the same as one explicitly set to 0.
     */
    private int deleted;
    /**
     * clubID, clubCardNum and credit have getters below but no setters, so through this class they
     * can only be read.
     */
    private String clubID;
    private String clubCardNum;
    private int credit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getNumberZan() {
        return numberZan;
    }

    public void setNumberZan(String numberZan) {
        this.numberZan = numberZan;
    }

    public String getNumberGuanzhu() {
        return numberGuanzhu;
    }

    public void setNumberGuanzhu(String numberGuanzhu) {
        this.numberGuanzhu = numberGuanzhu;
    }

    public String getNumberFans() {
        return numberFans;
    }

    public void setNumberFans(String numberFans) {
        this.numberFans = numberFans;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getClubID() {
        return clubID;
    }

    public String getClubCardNum() {
        return clubCardNum;
    }

    public int getCredit() {
        return credit;
    }
}
