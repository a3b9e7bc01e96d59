/*
 * Holds a dataList of BookCourseBean items, null until set, with the setter keeping the very list
 * passed in.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.BookCourseBean;

import java.util.List;

public class BookCourseResponse {
    private List<BookCourseBean> dataList;

    public List<BookCourseBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<BookCourseBean> dataList) {
        this.dataList = dataList;
    }
}
