/*
 * Carries FollowAndFunBean items in dataList, which stays null until something fills it.
 */
package com.rensaro.maiya.net.response;

import com.rensaro.maiya.net.response.model.FollowAndFunBean;
import java.util.List;

public class FollowAndFunResponse {

    private List<FollowAndFunBean> dataList;

    public List<FollowAndFunBean> getDataList() {
        return dataList;
    }
}
