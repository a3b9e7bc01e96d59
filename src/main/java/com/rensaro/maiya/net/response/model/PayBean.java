/*
 * Read-only payment fields; with no setters or constructor, they stay null unless filled by
 * reflection.
 */
package com.rensaro.maiya.net.response.model;

/**
 * What a payment needs: orderInfo for Alipay, the other fields for WeChat pay.
 */
public class PayBean {

    private String orderInfo;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * timestamp is kept as text and never parsed here.
     */
    private String timestamp;
    /**
     * sign is returned as stored; this class neither computes nor checks it.
     */
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
