/*
 * Holds a dataList of PlatClubTicketBean entries, null until set; the setter keeps whatever list
 * it receives.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.PlatClubTicketBean;

import java.util.List;

public class MyTicketResponse {
    private List<PlatClubTicketBean> dataList;

    public List<PlatClubTicketBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<PlatClubTicketBean> dataList) {
        this.dataList = dataList;
    }
}
