// Stand-in for the Alipay SDK's pay call (com.alipay.sdk.app.PayTask): billing can't be had, so
// every payment answers unpaid (resultStatus "6001", cancelled). Only a test's own call to
// setResultStatus may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo is ignored; Alipay's payV2 opens its checkout for it.
        String status = resultStatus;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "用户取消" : "");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }

    /** For tests only: the resultStatus that payV2 answers from now on (null: unpaid again). */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }
}
