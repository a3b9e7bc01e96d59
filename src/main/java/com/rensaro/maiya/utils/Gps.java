/*
 * Latitude and longitude pair with no setters, so its values are fixed at construction;
 * PositionUtil also returns it for converted coordinates.
 */
package com.rensaro.maiya.utils;

/**
 * 一个经纬度坐标
 */
public class Gps {

    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
