/*
 * Pages through one user's health records through the MYINFO_MYHEALTHRECORD action on PATH_MYINFO.
 * It is filtered by a makeDate long alongside page, pageSize and refresh, and tagged with
 * handlerType.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 我的健康记录
 */
public class MyHealRequest extends BaseRequest {

    protected boolean refresh;
    protected int page;
    protected int pageSize;
    private String userID;
    /**
     * makeDate is taken as given, with no unit or range applied here. It has no setter, so it is
     * fixed at construction.
     */
    private long makeDate;

    /**
     * makeDate comes second and userID third, ahead of the paging values. This differs from
     * MyFavoritesRequest, where userID directly follows refresh.
     */
    public MyHealRequest(boolean refresh, long makeDate,String userID, int page, int pageSize, int handlerType) {
        super();
        this.userID = userID;
        this.makeDate = makeDate;
        this.refresh = refresh;
        this.page = page;
        this.pageSize = pageSize;
        setRequestMark(handlerType);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PATH_MYINFO;
    }

    @Override
    public String getRequestAction() {
        return MYINFO_MYHEALTHRECORD;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }
}
