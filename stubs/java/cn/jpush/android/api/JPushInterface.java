// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): the push service can't be
// had, so nothing is registered or received; the alias and tags the app sets are only recorded.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new HashSet<String>(tags);
    }

    /** No device is registered with the push service: empty, as before a registration. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The alias last set (for tests). */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set (for tests). */
    public static Set<String> getTags() {
        return tags;
    }
}
