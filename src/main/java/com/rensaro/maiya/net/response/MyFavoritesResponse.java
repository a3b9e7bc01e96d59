package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.MyFavoritesBean;
import java.util.List;

/**
 * Carries MyFavoritesBean items in dataList, which stays null until something fills it.
 */
public class MyFavoritesResponse {

    private List<MyFavoritesBean> dataList;

    public List<MyFavoritesBean> getDataList() {
        return dataList;
    }
}
