/*
 * Holds a single picPath string, readable only through its getter.
 */
package com.rensaro.maiya.net.response.model;

public class DataPicBean {

    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}
