/*
 * Declares static page helpers with fixed results: getDefaultUrl returns null, every whitelist
 * check gives false, and both void methods do nothing.
 */
package com.zalnotra.android.weex.utils;

public class WeexPageHelper {

    public static java.lang.String getDefaultUrl() {
        return null;
    }

    public static boolean isInWhiteList(java.lang.String p0) {
        return false;
    }

    public static void onStartWeb(android.app.Activity p0, java.lang.String p1) {

    }

    public static void showMessage(android.app.Activity p0, java.lang.String p1) {

    }
}
