/*
 * Read-only Serializable record of one course session with getters only; values come solely from
 * whatever fills it.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class CourseLogBean implements Serializable {

    private String courseName;
    private String picPath;
    private String teacherName;
    private String studyplace;
    private String seatNumber;
    /**
     * beginDate and endDate are primitive longs, so absent times read as 0, unlike the nullable
     * Long times in CourseItemBean.
     */
    private long beginDate;
    private long endDate;

    public String getCourseName() {
        return courseName;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStudyplace() {
        return studyplace;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
