// Stands in for com.alibaba.android.dingtalk.anrcanary.utils.DeadLockDetector of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class DeadLockDetector {
    public DeadLockDetector() {
    }

    public static final int EMPTY_FLAG = 1;

    public static long getBlockedDuration(long p0, java.util.ArrayList p1) {
        return 0L;
    }

    public static java.util.Map getDeadLockThreads() {
        return null;
    }

    public static boolean isBusyStack(Object[] p0) {
        return false;
    }

    public static boolean isSuspendedInterval(long p0, long p1, Object p2) {
        return false;
    }
}
