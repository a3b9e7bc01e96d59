/*
 * Carries the CoachDutyOrderBean items of one reply; dataList stays null until something fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.CoachDutyOrderBean;
import java.util.List;

public class CoachOrderListResponse {

    private List<CoachDutyOrderBean> dataList;

    public List<CoachDutyOrderBean> getDataList() {
        return dataList;
    }
}
