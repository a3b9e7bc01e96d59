/*
 * Holds a dataList of MemberSignLogBean records and is Serializable, which works only when the
 * stored list and its elements are serializable at runtime.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.MemberSignLogBean;

import java.io.Serializable;
import java.util.List;

public class MemberSignLogResponse implements Serializable {
    private List<MemberSignLogBean> dataList;

    public List<MemberSignLogBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<MemberSignLogBean> dataList) {
        this.dataList = dataList;
    }
}
