// Stands in for com.tmall.android.dai.internal.util.LogUtil of an outside SDK.
package com.tmall.android.dai.internal.util;

public class LogUtil {
    public LogUtil() {
    }

    public static void logDAndReport(String p0, String p1) {
    }
}
