// Stands in for com.alibaba.android.dingtalk.anrcanary.compat.log.LogDelegate of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.compat.log;

public class LogDelegate {
    public LogDelegate() {
    }

    public static class Logger2 {
    }

    public static void logError(String p0, Object p1) {
    }

    public static void logMessage(String p0) {
    }

    public Object setLogger(Object p0) {
        return null;
    }
}
