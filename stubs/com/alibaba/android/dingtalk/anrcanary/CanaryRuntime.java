// Stands in for com.alibaba.android.dingtalk.anrcanary.CanaryRuntime of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary;

public class CanaryRuntime {
    public CanaryRuntime() {
    }

    public static Object getAppState() {
        return null;
    }

    public static long getLostThreadDetectInterval() {
        return 0L;
    }

    public static int getMaxPendingTaskCount() {
        return 0;
    }

    public static boolean isLostThreadDetectEnabled() {
        return false;
    }
}
