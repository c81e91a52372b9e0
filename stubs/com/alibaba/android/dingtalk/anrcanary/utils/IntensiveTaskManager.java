// Stands in for com.alibaba.android.dingtalk.anrcanary.utils.IntensiveTaskManager of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class IntensiveTaskManager {
    public IntensiveTaskManager() {
    }

    public static void clearOnVersionChange() {
    }

    public static boolean hasIntensiveTask(String p0) {
        return false;
    }

    public static Object isIntensive(Object p0, Object p1) {
        return null;
    }
}
