// Stands in for com.tmall.android.dai.internal.util.LogUtil of an outside SDK, which the first commit uses but does not hold.
package com.tmall.android.dai.internal.util;

public class LogUtil {
    public LogUtil() {
    }

    public static void logDAndReport(String p0, String p1) {
    }
}
