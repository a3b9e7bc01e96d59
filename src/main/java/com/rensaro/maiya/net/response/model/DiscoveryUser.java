/*
 * A serializable trio of user id, name and avatar strings, each with a getter and setter that
 * store and return the value as given.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class DiscoveryUser implements Serializable {

    private String userId;
    private String userName;
    /**
     * userAvatar is a plain string; nothing here checks its form.
     */
    private String userAvatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
