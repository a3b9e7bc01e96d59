/*
 * A serializable read-only record of id, title, contents and createDate; with no setters or
 * constructor, the fields keep their defaults (null and 0) unless filled by reflection.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class InformationBean implements Serializable {

    private String id;
    private String title;
    private String contents;
    private long createDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public long getCreateDate() {
        return createDate;
    }
}
