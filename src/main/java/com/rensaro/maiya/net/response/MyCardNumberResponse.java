/*
 * Carries a dataList of MyCardNumberBean entries; getter and setter pass the same list reference
 * with no copying.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.MyCardNumberBean;

import java.util.List;

public class MyCardNumberResponse {

    private List<MyCardNumberBean> dataList;

    public List<MyCardNumberBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MyCardNumberBean> dataList) {
        this.dataList = dataList;
    }

}
