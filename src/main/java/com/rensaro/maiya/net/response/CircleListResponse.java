/*
 * Carries a list of GuanzhuBean items in dataList; no method here assigns it, so it stays null
 * until something fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.GuanzhuBean;
import java.util.ArrayList;

public class CircleListResponse {

    private ArrayList<GuanzhuBean> dataList;

    public ArrayList<GuanzhuBean> getDataList() {
        return dataList;
    }
}
