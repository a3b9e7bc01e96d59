/*
 * Plain mutable holder with a getter and setter for each of its three strings; no value is
 * checked, so nulls pass through as given.
 */
package com.rensaro.maiya.net.response.model;

public class CicleBean {

    private String id;
    private String content;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
