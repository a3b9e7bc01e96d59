/*
 * Pages through one user's favorites through the MYINFO_MYFAVORITES action on PATH_MYINFO. It
 * carries refresh, page, pageSize and userID, and is tagged with handlerType.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 我的收藏列表
 */
public class MyFavoritesRequest extends BaseRequest {

    protected boolean refresh;
    protected int page;
    protected int pageSize;
    private String userID;

    public MyFavoritesRequest(boolean refresh, String userID, int page, int pageSize, int handlerType) {
        super();
        this.userID = userID;
        this.refresh = refresh;
        this.page = page;
        this.pageSize = pageSize;
        setRequestMark(handlerType);
    }

    public String getUserID() {
        return userID;
    }

    /**
     * userID can be replaced after construction. postUserId still returns 0 whatever its value.
     */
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
        return MYINFO_MYFAVORITES;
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
