// Stand-in for the ANR canary SDK's ReasonType: the kind of cause found for an ANR; its signature is the name.
package com.alibaba.android.dingtalk.anrcanary.data;

public enum ReasonType {
    HUGE,
    REPEAT,
    MEMORY,
    FREEZE,
    UNKNOWN,
    MISREPORTED,
    BARRIER,
    DEADLOCK,
    DISABLE;

    public String getSignature() {
        return name();
    }
}
