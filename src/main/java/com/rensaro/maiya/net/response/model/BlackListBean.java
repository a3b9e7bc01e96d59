/*
 * Read-only holder for one blocked entry with getters only; unset strings read as null and
 * createDate as 0.
 */
package com.rensaro.maiya.net.response.model;

public class BlackListBean {

    private String id;
    private String blackusername;
    private String blackavatar;
    private long createDate;

    public String getId() {
        return id;
    }

    public String getBlackusername() {
        return blackusername;
    }

    public String getBlackavatar() {
        return blackavatar;
    }

    public long getCreateDate() {
        return createDate;
    }
}
