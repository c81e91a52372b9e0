// Stands in for com.alibaba.android.dingtalk.anrcanary.compat.log.AnrLogger of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.compat.log;

public class AnrLogger {
    public AnrLogger() {
    }

    public static void error(String tag, java.lang.Throwable throwable) {
        android.util.Log.println(android.util.Log.ERROR, String.valueOf(tag), "" + "\n" + android.util.Log.getStackTraceString(throwable));
    }
}
