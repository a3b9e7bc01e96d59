// Stand-in for the Umeng online config SDK (com.umeng.onlineconfig.OnlineConfigAgent): the config
// service can't be had, so no parameter is set (empty string).
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
