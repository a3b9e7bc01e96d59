/*
 * Wraps a dataList of CourseItemBean items; getDataList returns null until setDataList stores a
 * list.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.CourseItemBean;

import java.util.List;

public class CourseItemResponse {
    private List<CourseItemBean> dataList;

    public List<CourseItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseItemBean> dataList) {
        this.dataList = dataList;
    }
}
