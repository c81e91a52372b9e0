package com.alibaba.android.dingtalk.anrcanary;

// Stands in for com.alibaba.android.dingtalk.anrcanary.CanaryRuntime of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class CanaryRuntime {
    public CanaryRuntime() {
    }

    public static Object getAppState() {
        return null;
    }

    public static Object getLostThreadDetectInterval() {
        return null;
    }

    public static int getMaxPendingTaskCount() {
        return 0;
    }

    public static boolean isLostThreadDetectEnabled() {
        return false;
    }
}
