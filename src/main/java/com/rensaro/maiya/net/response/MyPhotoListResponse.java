package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.MyPhotoBean;
import java.util.List;

/**
 * Carries MyPhotoBean items in dataList, which stays null until something fills it.
 */
public class MyPhotoListResponse {

    private List<MyPhotoBean> dataList;

    public List<MyPhotoBean> getDataList() {
        return dataList;
    }
}
