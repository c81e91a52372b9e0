/*
 * Declares three static screen helpers with fixed results: height 0, a null size array, and false.
 */
package com.zalnotra.android.weex.utils;

public class ScreenUtils2 {

    public static int getNavigationBarHeight(android.app.Activity p0) {
        return 0;
    }

    public static int[] getScreenSize(android.app.Activity p0) {
        return null;
    }

    public static boolean hasNavigationBar(android.app.Activity p0) {
        return false;
    }
}
