/*
 * Groups a list of CourseItemBean under one beginDate.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class CourseItemDateBean implements Serializable {

    /**
     * beginDate is a boxed Long, so it can be null, and unboxing it into a long then throws
     * NullPointerException.
     */
    private Long beginDate;
    private List<CourseItemBean> data;

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public List<CourseItemBean> getData() {
        return data;
    }

    public void setData(List<CourseItemBean> data) {
        this.data = data;
    }

}
