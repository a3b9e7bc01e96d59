/*
 * Holder for one course booking. seatNumber, ordered and courseItemID can be changed after the
 * object is filled, while the other fields have getters only.
 */
package com.rensaro.maiya.net.response.model;

public class BookCourseBean {

    private String id;
    private String courseItemID;
    private String courseName;
    private String picPath;
    /**
     * beginDate and endDate are longs that read as 0 when absent, so a missing time cannot be told
     * apart from time 0.
     */
    private long beginDate;
    private long endDate;
    private String seatNumber;
    private int ordered;

    public String getId() {
        return id;
    }

    public void setCourseItemID(String courseItemID) {
        this.courseItemID = courseItemID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPicPath() {
        return picPath;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }
}
