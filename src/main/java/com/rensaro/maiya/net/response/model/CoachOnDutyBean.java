/*
 * Holds one entry for a coach: string id and coachid, begin and end values as longs, two order
 * counts and several int flags, all set and read through plain accessors. It is Serializable and
 * holds only Strings and primitives, so it serializes without depending on other classes.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

/**
 * desciption 教练坐班类
 */
public class CoachOnDutyBean implements Serializable {

    private String id;
    private String coachid;
    /**
     * beginDate and endDate are primitive longs that read 0 when unset; the bean stores them as
     * given and does not check that endDate follows beginDate.
     */
    private long beginDate;
    private long endDate;
    /**
     * maxOrderNum and orderNum are stored independently; nothing here relates the two counts.
     */
    private int maxOrderNum;
    private int orderNum;
    private int timetype;
    private int bookflag;
    private int enableflag;
    private int deleted;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getMaxOrderNum() {
        return maxOrderNum;
    }

    public void setMaxOrderNum(int maxOrderNum) {
        this.maxOrderNum = maxOrderNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }

    public int getBookflag() {
        return bookflag;
    }

    public void setBookflag(int bookflag) {
        this.bookflag = bookflag;
    }

    public int getEnableflag() {
        return enableflag;
    }

    public void setEnableflag(int enableflag) {
        this.enableflag = enableflag;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}
