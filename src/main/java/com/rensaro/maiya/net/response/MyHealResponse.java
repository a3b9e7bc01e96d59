package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.MyHealBean;
import java.util.List;

/**
 * Carries MyHealBean items in dataList, which stays null until something fills it.
 */
public class MyHealResponse {

    private List<MyHealBean> dataList;

    public List<MyHealBean> getDataList() {
        return dataList;
    }
}
