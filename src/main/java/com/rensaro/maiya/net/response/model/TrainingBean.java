/*
 * Same four strings as MyInfoBean, with equality and hash code driven by id alone.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class TrainingBean  implements Serializable{

    private String id;
    private String trainName;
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
     * Checks only id, and only against another TrainingBean: two beans with id "a" match whatever
     * their other fields hold, while a MyInfoBean with id "a" does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrainingBean that = (TrainingBean) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    /**
     * Consistent with equals, a null id giving 0; changing id while the bean sits in a HashSet or
     * HashMap leaves it filed under its old hash, so lookups miss it.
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
