/*
 * A serializable club record with contact strings, a createDate and three float values. Most
 * fields have a getter and setter pair, but cabinetTime and courseTime can only be written through
 * this class, because neither has a getter.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class HuisuoBean implements Serializable {

    private String id;
    private String clubName;
    private String pic;
    private String address;
    private String tel;
    private String mobile;
    private String intro;
    private String acttype;
    /**
     * createDate is a primitive long and reads 0 until set.
     */
    private long createDate;
    /**
     * juli is a float, so it holds an approximation; for example 0.1f is stored as about
     * 0.100000001, so display code should round it.
     */
    private float juli;
    /**
     * cabinetTime and courseTime are written by their setters but never read inside this class.
     */
    private float cabinetTime;
    private float courseTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public float getJuli() {
        return juli;
    }

    public void setJuli(float juli) {
        this.juli = juli;
    }

    public void setCabinetTime(float cabinetTime) {
        this.cabinetTime = cabinetTime;
    }

    public void setCourseTime(float courseTime) {
        this.courseTime = courseTime;
    }
}
