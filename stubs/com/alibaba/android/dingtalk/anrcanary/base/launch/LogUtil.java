// Stands in for com.alibaba.android.dingtalk.anrcanary.base.launch.LogUtil of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class LogUtil {
    public LogUtil() {
    }

    public static void error(String p0, String p1) {
        android.util.Log.println(6, String.valueOf(p0), String.valueOf(p1));
    }
}
