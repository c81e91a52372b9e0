// Stands in for com.alibaba.android.dingtalk.anrcanary.data.ReasonType of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public enum ReasonType {
    HUGE,
    REPEAT,
    MEMORY,
    FREEZE,
    UNKNOWN,
    MISREPORTED,
    BARRIER,
    DEADLOCK;
}
