/*
 * Describes the request that saves one operation-log entry. It takes page and operation ids,
 * platform, phone model, app version, user id and user name, all as strings from the caller. It is
 * sent to the log path with the save action and user-id code 0, and no request mark is set.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 保存操作日志的请求参数
 */
public class DBOptLogSaveRequest extends BaseRequest {

    private String pageid;
    private String optid;
    private String platForm;
    private String phoneModel;
    private String appversion;
    private String userid;
    private String userName;

    public DBOptLogSaveRequest(String pageid, String optid, String platForm, String phoneModel, String appversion, String userid, String userName) {
        super();
        this.pageid = pageid;
        this.optid = optid;
        this.platForm = platForm;
        this.phoneModel = phoneModel;
        this.appversion = appversion;
        this.userid = userid;
        this.userName = userName;
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }

    @Override
    public String getRequestUrl() {
        return PATH_DBOPTLOG;
    }

    @Override
    public String getRequestAction() {
        return DBOPTLOG_SAVE;
    }
}
