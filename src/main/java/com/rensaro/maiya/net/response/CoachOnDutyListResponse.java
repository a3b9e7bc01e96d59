/*
 * Carries CoachOnDutyBean items in dataList, declared as a List; it stays null until something
 * fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.CoachOnDutyBean;
import java.util.List;

public class CoachOnDutyListResponse {

    private List<CoachOnDutyBean> dataList;

    public List<CoachOnDutyBean> getDataList() {
        return dataList;
    }
}
