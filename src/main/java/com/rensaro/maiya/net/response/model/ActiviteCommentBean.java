/*
 * Serializable, fully mutable holder for one comment or up, with a getter and setter per field.
 * The author is given twice, as flat fields (userid, userName, useravatar) and as the
 * DiscoveryUser in user. The replied-to party is likewise given as replyuserName and as repUser.
 * Nothing keeps the two forms in step, so setting one leaves the other unchanged.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

/**
 * A comment or an up on an activity or knowledge item (contentid, contenttype).
 */
public class ActiviteCommentBean implements Serializable {

    private String id;
    private String contentid;
    private String contenttype;
    /**
     * type is a free string; nothing here limits its values.
     */
    private String type;
    private String content;
    /**
     * createtime is a long, so it reads as 0 when absent; this class does not fix its unit.
     */
    private long createtime;
    private String userid;
    private String userName;
    private String useravatar;
    private String replyuserName;
    /**
     * user and repUser must themselves be serializable, or writing this object through Java
     * serialization fails.
     */
    private DiscoveryUser user;
    private DiscoveryUser repUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUseravatar() {
        return useravatar;
    }

    public void setUseravatar(String useravatar) {
        this.useravatar = useravatar;
    }

    public String getReplyuserName() {
        return replyuserName;
    }

    public void setReplyuserName(String replyuserName) {
        this.replyuserName = replyuserName;
    }

    public DiscoveryUser getUser() {
        return user;
    }

    public void setUser(DiscoveryUser user) {
        this.user = user;
    }

    public DiscoveryUser getRepUser() {
        return repUser;
    }

    public void setRepUser(DiscoveryUser repUser) {
        this.repUser = repUser;
    }
}
