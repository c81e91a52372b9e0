package com.alibaba.android.dingtalk.anrcanary.data;

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.ReasonType of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class ReasonType {
    public ReasonType() {
    }

    public static final String BARRIER = "BARRIER";
    public static final String DEADLOCK = "DEADLOCK";
    public static final String FREEZE = "FREEZE";
    public static final String HUGE = "HUGE";
    public static final String MEMORY = "MEMORY";
    public static final String MISREPORTED = "MISREPORTED";
    public static final String REPEAT = "REPEAT";
    public static final String UNKNOWN = "UNKNOWN";
}
