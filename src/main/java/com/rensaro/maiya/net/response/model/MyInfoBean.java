/*
 * Holds one training entry's id, name, view count and picture path, with equality based on id
 * alone.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class MyInfoBean  implements Serializable{
    private String id;
    private String trainName;
    /**
     * The view count is kept as a String, so it is not parsed or incremented here.
     */
    private String viewNumbers;
    private String picPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getViewNumbers() {
        return viewNumbers;
    }

    /**
     * Compares id only, and only against exactly this class: two MyInfoBeans with id "7" but
     * different names are equal, two with null ids are equal, and a TrainingBean with id "7" is
     * not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyInfoBean that = (MyInfoBean) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    /**
     * Agrees with equals, giving 0 for a null id.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public void setViewNumbers(String viewNumbers) {
        this.viewNumbers = viewNumbers;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
