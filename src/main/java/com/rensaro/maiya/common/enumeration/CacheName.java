/*
 * Maps each cache entry to a lowercase string key read through value(); setValue replaces the key
 * on the one shared constant, so every later caller sees it.
 */
package com.rensaro.maiya.common.enumeration;

public enum CacheName {
    LOGINUSER("loginuser"),//用户登录信息
    MYCARDNUMBERBEAN("mycardnumber"),//用户卡号
    MEMBERSIGNLOG("membersignlog"),
    COURSELOG("courselog"),
    HUISUORESPONSE("huisuoresponse"),
    TRAINING("training");//训练

    private String type;

    private CacheName(String type) {
        this.type = type;
    }

    public String value() {
        return this.type;
    }

    public void setValue(String type) {
        this.type = type;
    }
}
