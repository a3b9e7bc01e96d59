/*
 * Pairs a coahId with one picPath string; both are null until their setters run, and nothing else
 * is computed.
 */
package com.rensaro.maiya.net.response.model;

public class CoahPicBean {

    private String coahId;
    private String picPath;

    public String getCoahId() {
        return coahId;
    }

    public void setCoahId(String coahId) {
        this.coahId = coahId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
