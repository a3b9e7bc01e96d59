/*
 * Carries the CityBean items of one reply in dataList, which stays null until something fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.CityBean;
import java.util.ArrayList;

public class CityListResponse {

    private ArrayList<CityBean> dataList;

    public ArrayList<CityBean> getDataList() {
        return dataList;
    }
}
