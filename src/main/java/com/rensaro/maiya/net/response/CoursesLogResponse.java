/*
 * Holds a dataList of CourseLogBean entries and is Serializable, so serializing it succeeds only
 * if the stored list and its elements are serializable at runtime.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.CourseLogBean;

import java.io.Serializable;
import java.util.List;

public class CoursesLogResponse implements Serializable {
    private List<CourseLogBean> dataList;

    public List<CourseLogBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseLogBean> dataList) {
        this.dataList = dataList;
    }
}
