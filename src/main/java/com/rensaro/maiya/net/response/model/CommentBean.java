/*
 * Plain mutable holder with a getter and setter for each string field; nothing is validated, so
 * nulls are kept as given.
 */
package com.rensaro.maiya.net.response.model;

/**
 * One comment line as a circle item shows it.
 */
public class CommentBean {

    private String commentId;
    private String userId;
    private String cName;
    private String cContent;
    private String reUserName;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Under the JavaBeans naming rule, getcName maps to property cName, while getCName would map
     * to CName, so renaming these accessors changes the property name that tools see.
     */
    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcContent() {
        return cContent;
    }

    public void setcContent(String cContent) {
        this.cContent = cContent;
    }

    public String getReUserName() {
        return reUserName;
    }

    public void setReUserName(String reUserName) {
        this.reUserName = reUserName;
    }
}
