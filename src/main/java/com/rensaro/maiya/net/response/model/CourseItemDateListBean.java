/*
 * Wraps a list of CourseItemDateBean; the field is named dataList while the accessors use the
 * property name courseItemDateBeans.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;
import java.util.List;

public class CourseItemDateListBean implements Serializable {

    private List<CourseItemDateBean> dataList;

    public List<CourseItemDateBean> getCourseItemDateBeans() {
        return dataList;
    }

    public void setCourseItemDateBeans(List<CourseItemDateBean> courseItemDateBeans) {
        this.dataList = courseItemDateBeans;
    }
}
