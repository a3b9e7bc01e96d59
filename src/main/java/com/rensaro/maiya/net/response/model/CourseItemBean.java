/*
 * Serializable, mutable holder for one course session. Every field has a setter, and every field
 * except clubID also has a getter. The times are Long and the counts int, so a missing time is
 * null while a missing count is 0. Callers must handle these two cases differently.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class CourseItemBean implements Serializable {

    private String id;
    private String clubID;
    private String courderID;
    private String courseCode;
    private String courseName;
    private String courseInfo;
    private String picPath;
    private String teacherID;
    private String teacherName;
    /**
     * Long, not long: unboxing a null beginDate or endDate into a long throws
     * NullPointerException, so check for null before comparing or formatting.
     */
    private Long beginDate;
    private Long endDate;
    /**
     * orderNum and maxOrderNum are stored separately, and nothing enforces orderNum <=
     * maxOrderNum. A caller deriving free places, e.g. 20 - 18 = 2, should guard against a
     * negative result.
     */
    private int orderNum;
    private int maxOrderNum;
    private String studyplace;
    /**
     * diffstar is a string, so a caller wanting a star count must parse it, and a non-number fails
     * there.
     */
    private String diffstar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getCourderID() {
        return courderID;
    }

    public void setCourderID(String courderID) {
        this.courderID = courderID;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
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

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getMaxOrderNum() {
        return maxOrderNum;
    }

    public void setMaxOrderNum(int maxOrderNum) {
        this.maxOrderNum = maxOrderNum;
    }

    public String getStudyplace() {
        return studyplace;
    }

    public void setStudyplace(String studyplace) {
        this.studyplace = studyplace;
    }

    public String getDiffstar() {
        return diffstar;
    }

    public void setDiffstar(String diffstar) {
        this.diffstar = diffstar;
    }
}
