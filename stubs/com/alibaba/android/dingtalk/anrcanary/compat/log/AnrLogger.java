// Stands in for com.alibaba.android.dingtalk.anrcanary.compat.log.AnrLogger of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.compat.log;

public class AnrLogger {
    public AnrLogger() {
    }

    public static void error(String p0, java.lang.Throwable p1) {
        android.util.Log.println(6, String.valueOf(p0), "" + "\n" + android.util.Log.getStackTraceString(p1));
    }
}
