// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): the push service can't be
// had, so nothing is registered or received, and the alias and tags the app sets go nowhere.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }

    /** No device is registered with the push service: empty, as before a registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
