/*
 * Holds a dataList of InformationBean items; the field is null until setDataList stores the list
 * passed in.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.InformationBean;

import java.util.List;

public class InformationListResponse {
    private List<InformationBean> dataList;

    public List<InformationBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<InformationBean> dataList) {
        this.dataList = dataList;
    }
}
