/*
 * Carries eight strings: an id, a userid with its refercode, matching userid and refercode fields
 * under the zhuce and member prefixes, and vailded, all through getters and setters that check
 * nothing.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two instances with identical fields are unequal and hash by
 * identity; with no serialVersionUID declared, changing the fields also breaks earlier serialized
 * copies.
 */
public class PlatUserReferCodeBean  implements Serializable{

    private  String id;
    private String userid;
    private String refercode;
    private String zhuceuserid;
    private String zhucerefercode;
    private String memberuserid;
    private String memberrefercode;
    /**
     * A String, not a boolean: whatever text arrives is kept as is, and no value is interpreted
     * here.
     */
    private String vailded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Setters overwrite without checks; nothing ties a userid to its refercode, so one can be
     * updated while the other keeps an old value.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRefercode() {
        return refercode;
    }

    public void setRefercode(String refercode) {
        this.refercode = refercode;
    }

    public String getZhuceuserid() {
        return zhuceuserid;
    }

    public void setZhuceuserid(String zhuceuserid) {
        this.zhuceuserid = zhuceuserid;
    }

    public String getZhucerefercode() {
        return zhucerefercode;
    }

    public void setZhucerefercode(String zhucerefercode) {
        this.zhucerefercode = zhucerefercode;
    }

    public String getMemberuserid() {
        return memberuserid;
    }

    public void setMemberuserid(String memberuserid) {
        this.memberuserid = memberuserid;
    }

    public String getMemberrefercode() {
        return memberrefercode;
    }

    public void setMemberrefercode(String memberrefercode) {
        this.memberrefercode = memberrefercode;
    }

    public String getVailded() {
        return vailded;
    }

    public void setVailded(String vailded) {
        this.vailded = vailded;
    }
}
