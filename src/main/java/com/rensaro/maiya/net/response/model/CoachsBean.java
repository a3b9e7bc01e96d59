/*
 * Holds one coach profile as strings: id, clubID, picPath, cocalName, motto and personIntro, each
 * with a getter and setter. Being Serializable with only String fields, it can be written out
 * inside CoachListBean or HuisuoResponse lists.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class CoachsBean implements Serializable {

    private String clubID;
    private String picPath;
    private String id;
    private String cocalName;
    private String motto;
    /**
     * personIntro and motto are free text; every field is null until its setter is called.
     */
    private String personIntro;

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

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getCocalName() {
        return cocalName;
    }

    public void setCocalName(String cocalName) {
        this.cocalName = cocalName;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getPersonIntro() {
        return personIntro;
    }

    public void setPersonIntro(String personIntro) {
        this.personIntro = personIntro;
    }
}
