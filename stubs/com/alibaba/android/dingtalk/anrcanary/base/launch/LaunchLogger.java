package com.alibaba.android.dingtalk.anrcanary.base.launch;

// Stands in for com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLogger of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class LaunchLogger {
    public LaunchLogger() {
    }

    public static void d(String p0, String p1) {
    }

    public static void e(String p0, String p1) {
    }

    public static void i(String p0, String p1) {
    }

    public static void log(String p0, String p1) {
    }
}
