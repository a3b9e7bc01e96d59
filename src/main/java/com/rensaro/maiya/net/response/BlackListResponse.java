/*
 * Carries a dataList of BlackListBean entries; the list stays null until setDataList is called.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.BlackListBean;

import java.util.List;

public class BlackListResponse {

    private List<BlackListBean> dataList;

    public List<BlackListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<BlackListBean> dataList) {
        this.dataList = dataList;
    }

}
