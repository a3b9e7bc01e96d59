/*
 * Holds a dataList of BookCabinetsBean entries, not CabinetsBean; getter and setter share the same
 * list reference.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.BookCabinetsBean;

import java.util.List;

public class CabinetsResponse {
    private List<BookCabinetsBean> dataList;

    public List<BookCabinetsBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<BookCabinetsBean> dataList) {
        this.dataList = dataList;
    }
}
