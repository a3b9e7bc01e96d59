/*
 * A serializable holder for one course record, with a plain getter and setter per field and no
 * validation or derived values.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class CoursesBean implements Serializable {

    private String id;
    private String clubID;
    private String courseName;
    private String courseCode;
    private String courseInfo;
    /**
     * picPath is stored as given; nothing here checks that it is a path or a url.
     */
    private String picPath;
    private String remark;
    /**
     * createDate is a primitive long, so it reads 0 until set and has no null state.
     */
    private long createDate;
    /**
     * times is a float, so values are binary approximations: 0.1f is not exactly 0.1, and sums of
     * such values can drift, so compare with a tolerance rather than ==.
     */
    private float times;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(String courseInfo) {
        this.courseInfo = courseInfo;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public float getTimes() {
        return times;
    }

    public void setTimes(float times) {
        this.times = times;
    }
}
