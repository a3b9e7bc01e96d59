/*
 * Serializable holder for one activity record. It can be changed through setters, except
 * presentFlag and picList, which have getters only and so are set just by whatever builds the
 * object. For Java serialization to succeed, picList must hold a serializable list.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class ActivesBean implements Serializable {

    private String id;
    private String clubID;
    private String actName;
    private String contact;
    private String actDetail;
    private String picPath;
    /**
     * beginDate and endDate are raw strings, not parsed times; ordering or comparing them needs
     * parsing by the caller.
     */
    private String beginDate;
    private String endDate;
    private String address;
    /**
     * presentFlag is an int with no setter, so an absent value reads as 0.
     */
    private int presentFlag;
    /**
     * picList may be null; nothing here supplies an empty list in its place.
     */
    private List<String> picList;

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

    public int getPresentFlag() {
        return presentFlag;
    }

    public List<String> getPicList() {
        return picList;
    }
}
