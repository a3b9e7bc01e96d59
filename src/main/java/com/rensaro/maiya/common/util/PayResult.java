/*
 * Holds two strings copied once from a payment result map; there are no setters, so they stay
 * fixed after construction.
 */
package com.rensaro.maiya.common.util;

import java.util.Map;

/**
 * 支付宝支付结果：payV2 返回的 Map 中的 resultStatus（9000 为支付成功）和 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so either getter can return null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
