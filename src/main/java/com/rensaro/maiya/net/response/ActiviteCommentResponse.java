/*
 * Holds a dataList of ActiviteCommentBean entries; the setter stores the given list reference and
 * the getter returns that same list.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.ActiviteCommentBean;

import java.util.List;

public class ActiviteCommentResponse {
    private List<ActiviteCommentBean> dataList;

    public List<ActiviteCommentBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ActiviteCommentBean> dataList) {
        this.dataList = dataList;
    }
}
