// Stand-in for Weex's WXLogUtils: logs through android.util.Log.
package com.taobao.weex.utils;

import android.util.Log;

public final class WXLogUtils {
    private static final String TAG = "weex";

    private WXLogUtils() {
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
