/*
 * Carries HotuserBean items in dataList, which stays null until something fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.HotuserBean;
import java.util.List;

public class HotUserResponse {

    private List<HotuserBean> dataList;

    public List<HotuserBean> getDataList() {
        return dataList;
    }
}
