// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport): the
// crash-report service can't be had, so nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
