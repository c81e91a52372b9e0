// Stands in for com.alibaba.android.dingtalk.anrcanary.base.launch.LogUtil of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class LogUtil {
    public LogUtil() {
    }

    public static void error(String tag, String message) {
        android.util.Log.println(android.util.Log.ERROR, String.valueOf(tag), String.valueOf(message));
    }
}
