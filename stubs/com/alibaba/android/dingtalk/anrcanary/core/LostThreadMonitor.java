// Stands in for com.alibaba.android.dingtalk.anrcanary.core.LostThreadMonitor of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.core;

public class LostThreadMonitor {
    public LostThreadMonitor() {
    }

    public Object onDetectFinished() {
        return null;
    }

    public Object reportLostThreads(java.util.concurrent.ConcurrentHashMap p0) {
        return null;
    }
}
