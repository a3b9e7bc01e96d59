/*
 * A favourite entry of id, userID, imgUrl and content strings, each with a plain getter and
 * setter; it does not implement Serializable.
 */
package com.rensaro.maiya.net.response.model;

public class MyFavoritesBean {

    private String id;
    private String userID;
    /**
     * imgUrl and content are stored exactly as given, null included.
     */
    private String imgUrl;
    private String content;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
