/*
 * Wraps a dataList of PlatClubTicketTypeBean entries; the getter returns exactly the list last
 * passed to the setter, or null.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.PlatClubTicketTypeBean;

import java.util.List;

public class TicketTypeResponse {
    private List<PlatClubTicketTypeBean> dataList;

    public List<PlatClubTicketTypeBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<PlatClubTicketTypeBean> dataList) {
        this.dataList = dataList;
    }
}
