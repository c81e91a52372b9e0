package com.alibaba.android.dingtalk.anrcanary.lost;

/**
 * Severity grade of a suspected dead loop, ordered LOW to HIGH.
 */
public enum DeadLoopDegree {
    LOW,
    MIDDLE,
    HIGH;

    private DeadLoopDegree() {
    }
}
