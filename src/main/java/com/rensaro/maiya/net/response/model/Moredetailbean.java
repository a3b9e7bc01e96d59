/*
 * Holds four club strings and returns them unchanged; setters accept anything, null included.
 */
package com.rensaro.maiya.net.response.model;

/**
 * Unlike the other beans in this package it is not Serializable, so Java object serialization of
 * an instance fails.
 */
public class Moredetailbean {
    private String hsAddrs;//     通信地址
    private String hsName;//     会所名称
    private String hsTel;//        联系电话
    private String imgUrl;//        会所图片地址


    public String getHsAddrs() {
        return hsAddrs;
    }

    public void setHsAddrs(String hsAddrs) {
        this.hsAddrs = hsAddrs;
    }

    public String getHsName() {
        return hsName;
    }

    public void setHsName(String hsName) {
        this.hsName = hsName;
    }

    public String getHsTel() {
        return hsTel;
    }

    public void setHsTel(String hsTel) {
        this.hsTel = hsTel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
