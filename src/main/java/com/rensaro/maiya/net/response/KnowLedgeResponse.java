/*
 * Wraps a dataList of KnowLedgeBean entries, returning the stored list reference itself from
 * getDataList.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.KnowLedgeBean;

import java.util.List;

public class KnowLedgeResponse {
    private List<KnowLedgeBean> dataList;

    public List<KnowLedgeBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<KnowLedgeBean> dataList) {
        this.dataList = dataList;
    }
}
