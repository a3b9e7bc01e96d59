/*
 * A serializable training class entry of text fields plus videoPath, videoPathInLocal and
 * videoThupicPath. Every field has a getter and setter except trainId, which can only be read.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class TrainingClassBean implements Serializable {

    private String id;
    /**
     * trainId has no setter, so it stays null unless filled by reflection.
     */
    private String trainId;
    private String className;
    private String intro;
    /**
     * points, length and star are strings, so numeric use such as sorting by star needs parsing,
     * since "10" sorts before "9" as text.
     */
    private String points;
    private String length;
    private String star;
    private String videoPath;
    /**
     * videoPathInLocal is a separate field from videoPath; nothing here keeps the two in step or
     * checks that the local path exists.
     */
    private String videoPathInLocal;
    private String videoThupicPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPathInLocal() {
        return videoPathInLocal;
    }

    public void setVideoPathInLocal(String videoPathInLocal) {
        this.videoPathInLocal = videoPathInLocal;
    }

    public String getVideoThupicPath() {
        return videoThupicPath;
    }

    public void setVideoThupicPath(String videoThupicPath) {
        this.videoThupicPath = videoThupicPath;
    }
}
