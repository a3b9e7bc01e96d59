/*
 * A serializable card record. The id, date, deleted and validTime fields, plus avatar and
 * signature, have getters and setters. cishu, typeid, classname, isCover, name, sex, birthday,
 * mobile and remark have getters only, so they keep their defaults (null or 0) unless filled by
 * reflection.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class MyCardNumberBean implements Serializable {

    private String id;
    private String userID;
    private String clubID;
    private String clubCardNum;
    private long createDate;
    /**
     * createDate and delDate are primitive longs, so an unset delDate reads 0 rather than null.
     */
    private long delDate;
    /**
     * deleted and isCover are ints, not booleans; nothing here limits them to 0 and 1, so any int
     * passes through unchanged.
     */
    private int deleted;
    /**
     * validTime and cishu are primitive ints, read back exactly as stored and defaulting to 0.
     */
    private int validTime;
    private int cishu;
    private String typeid;
    private String classname;
    private String avatar;
    private String signature;
    private int isCover;
    private String name;
    private String sex;
    /**
     * birthday is plain text, with no parsing or format check here.
     */
    private String birthday;
    private String mobile;
    private String remark;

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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getDelDate() {
        return delDate;
    }

    public void setDelDate(long delDate) {
        this.delDate = delDate;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public int getCishu() {
        return cishu;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getClassname() {
        return classname;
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

    public int getIsCover() {
        return isCover;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }
}
