/*
 * A serializable holder for one course order record: eleven private fields, each with a plain
 * getter and setter that store and return the value unchanged, with no checks and no derived
 * values.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class CourseOrderBean implements Serializable {

    private String id;
    private String courderID;
    private String teacherID;
    private String teacherName;
    /**
     * beginDate and endDate are primitive longs, so an unset value reads as 0 rather than null,
     * and callers cannot tell an unset value from an explicit 0.
     */
    private long beginDate;
    private long endDate;
    /**
     * maxOrderNum and orderNum are held as text, so any numeric comparison needs parsing first;
     * compared as strings, "10".compareTo("9") is negative.
     */
    private String maxOrderNum;
    private String orderNum;
    /**
     * ordered and deleted are plain strings with no accepted values enforced here; their setters
     * store whatever they are given, null included.
     */
    private String ordered;
    private String deleted;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourderID() {
        return courderID;
    }

    public void setCourderID(String courderID) {
        this.courderID = courderID;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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

    public String getMaxOrderNum() {
        return maxOrderNum;
    }

    public void setMaxOrderNum(String maxOrderNum) {
        this.maxOrderNum = maxOrderNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrdered() {
        return ordered;
    }

    public void setOrdered(String ordered) {
        this.ordered = ordered;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
