/*
 * A read-only serializable log row of createDate, remark and usecabinet; it has no setters, so its
 * fields change only through reflection.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class MemberSignLogBean implements Serializable {

    private long createDate;
    private String remark;
    private String usecabinet;

    public long getCreateDate() {
        return createDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getUsecabinet() {
        return usecabinet;
    }
}
