// Stands in for com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class LaunchLogger {
    public LaunchLogger() {
    }

    public static com.taobao.android.tcrash.core.d_2 d(String p0, String p1) {
        return null;
    }

    public static void e(String tag, String message) {
        android.util.Log.println(android.util.Log.ERROR, String.valueOf(tag), String.valueOf(message));
    }

    public static String i(String p0, String p1) {
        return null;
    }

    public static void log(String tag, String message) {
        android.util.Log.println(android.util.Log.DEBUG, String.valueOf(tag), String.valueOf(message));
    }
}
