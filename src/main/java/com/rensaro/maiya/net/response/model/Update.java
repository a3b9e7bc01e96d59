/*
 * Holds a downloadUrl that can only be read; it stays null unless filled by reflection.
 */
package com.rensaro.maiya.net.response.model;

public class Update {

    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
