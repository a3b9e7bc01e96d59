/*
 * Carries the ClubBean items of one reply in dataList, which stays null until something fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.ClubBean;
import java.util.ArrayList;

public class ClubListResponse {

    private ArrayList<ClubBean> dataList;

    public ArrayList<ClubBean> getDataList() {
        return dataList;
    }
}
