/*
 * A serializable knowledge item made of text and image fields, counters, flags and a list of
 * ActiviteCommentBean entries. Each field has a getter and setter except createDate, which can
 * only be read.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class KnowLedgeBean implements Serializable {

    private String id;
    private String title;
    private String contents;
    private String typeName;
    private String typeimgUrl;
    private String imgurl;
    private String contenttype;
    /**
     * createDate reads 0 unless filled by reflection, as no setter exists here.
     */
    private long createDate;
    /**
     * The counters are boxed Integer, so they can be null; unboxing one, as in int n =
     * getUpCount(), throws NullPointerException when it is null.
     */
    private Integer upCount;
    private Integer commentCount;
    private Integer collectCount;
    /**
     * The flags are boxed Boolean for the same reason: if (getIsUp()) throws on null, so test
     * Boolean.TRUE.equals(getIsUp()) instead.
     */
    private Boolean isUp;
    private Boolean isCollect;
    /**
     * Stored as given with no copy; commentCount is not derived from the size of this list.
     */
    private List<ActiviteCommentBean> commentUserList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeimgUrl() {
        return typeimgUrl;
    }

    public void setTypeimgUrl(String typeimgUrl) {
        this.typeimgUrl = typeimgUrl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public long getCreateDate() {
        return createDate;
    }

    public Integer getUpCount() {
        return upCount;
    }

    public void setUpCount(Integer upCount) {
        this.upCount = upCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public Boolean getIsUp() {
        return isUp;
    }

    public void setIsUp(Boolean isUp) {
        this.isUp = isUp;
    }

    public Boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(Boolean isCollect) {
        this.isCollect = isCollect;
    }

    public List<ActiviteCommentBean> getCommentUserList() {
        return commentUserList;
    }

    public void setCommentUserList(List<ActiviteCommentBean> commentUserList) {
        this.commentUserList = commentUserList;
    }
}
