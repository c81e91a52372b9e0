// Stands in for com.alibaba.android.dingtalk.anrcanary.utils.PendingTaskCollector of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class PendingTaskCollector {
    public PendingTaskCollector() {
    }

    public static Object buildPendingTaskInfo(int p0, android.os.Message p1, long p2) {
        return null;
    }

    public static java.util.List collectPendingTasks(android.os.MessageQueue p0, int p1) {
        return null;
    }

    public static java.lang.reflect.Field getNextField() {
        return null;
    }
}
