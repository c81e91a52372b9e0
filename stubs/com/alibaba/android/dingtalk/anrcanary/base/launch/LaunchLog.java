// Stands in for com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLog of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class LaunchLog {
    public LaunchLog() {
    }

    public static void log(String tag, String message) {
        android.util.Log.println(android.util.Log.DEBUG, String.valueOf(tag), String.valueOf(message));
    }

    /** Logs an error with its message and throwable. */
    public static void error(String tag, String message, Throwable throwable) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(message), throwable);
    }
}
