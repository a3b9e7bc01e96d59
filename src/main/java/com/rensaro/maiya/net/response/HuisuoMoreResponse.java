/*
 * Carries HuisuoBean items in dataList, which stays null until something fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.HuisuoBean;
import java.util.List;

public class HuisuoMoreResponse {

    private List<HuisuoBean> dataList;

    public List<HuisuoBean> getDataList() {
        return dataList;
    }
}
