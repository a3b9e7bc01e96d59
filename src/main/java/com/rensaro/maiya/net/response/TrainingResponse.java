/*
 * Holds a dataList of TrainingBean items and is Serializable, so serialization needs the list and
 * each element to be serializable too.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.TrainingBean;

import java.io.Serializable;
import java.util.List;

public class TrainingResponse implements Serializable {
    private List<TrainingBean> dataList;

    public List<TrainingBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<TrainingBean> dataList) {
        this.dataList = dataList;
    }
}
