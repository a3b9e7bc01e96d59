/*
 * Holds the app's custom permission name for push message delivery.
 */
package com.rensaro.maiya;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String JPUSH_MESSAGE = "com.rensaro.maiya.permission.JPUSH_MESSAGE";
    }

}
