package com.alibaba.android.dingtalk.anrcanary.data;

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class RunningTaskInfo {
    public RunningTaskInfo() {
    }

    public RunningTaskInfo(long p0, long p1, long p2, int p3, Object p4, String p5, boolean p6, java.util.List p7, Object p8) {
    }

    public boolean getType() {
        return false;
    }

    public Object getWallDuration() {
        return null;
    }
}
