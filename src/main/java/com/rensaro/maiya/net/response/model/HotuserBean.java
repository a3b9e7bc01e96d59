/*
 * A serializable hot-user entry: profile strings with getters and setters, plus a list of nested
 * HotUserContent items, each an id and imageUrl pair readable through getters only.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class HotuserBean implements Serializable {

    private String id;
    private String account;
    private String nickname;
    private String sign;
    private String avatar;
    /**
     * followed is a string, not a boolean; nothing here fixes which values it may hold.
     */
    private String followed;
    /**
     * The setter keeps the given list itself, so the caller and this bean share it; null is stored
     * as is, and getCircleList then returns null.
     */
    private List<HotUserContent> circleList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public List<HotUserContent> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<HotUserContent> circleList) {
        this.circleList = circleList;
    }

    /**
     * Static nested, so it can be built without an outer HotuserBean; it has no setters, so its
     * fields stay null unless filled by reflection.
     */
    public static class HotUserContent implements Serializable {

        private String id;
        private String imageUrl;

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
