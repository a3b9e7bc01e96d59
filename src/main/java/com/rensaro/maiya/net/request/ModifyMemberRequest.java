/*
 * Updates one member's id, name, sex, birthday and remark through the MYINFO_MODIFYMEMBERINFO
 * action on PATH_MYINFO. All values are set at construction.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 更新会员信息request
 */
public class ModifyMemberRequest extends BaseRequest {
    private String id;
    private String name;
    private String sex;
    private String remark;
    private String birthday;

    /**
     * Parameter order is id, name, sex, birthday, remark. All five are strings, so callers must
     * follow that order; the assignment order below differs but does not matter.
     */
    public ModifyMemberRequest(String id, String name, String sex, String birthday, String remark) {
        super();
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.remark = remark;
        this.birthday = birthday;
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
        return MYINFO_MODIFYMEMBERINFO;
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
