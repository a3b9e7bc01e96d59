/*
 * Holds a single uuid string, null until set, behind one getter and one setter.
 */
package com.rensaro.maiya.net.response.model;

public class UuidBean {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
