/*
 * Holds one int, deleted, read through its getter; it defaults to 0.
 */
package com.rensaro.maiya.net.response.model;

public class PlatExchangeBean {

    private int deleted;

    public int getDeleted() {
        return deleted;
    }
}
