/*
 * Holds one detection outcome, with fields fixed at construction: the detect type, the dead-loop
 * degree and two maps from Thread to LostThreadInfo, one for lost threads and one for blocked
 * threads. The maps are stored and returned as passed, without copying, so every holder of this
 * result shares them with whoever built it.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;

import java.util.Map;

public final class LostThreadResult {
    private final DeadLoopDegree deadLoopDegree;
    private final LostThreadDetectType detectType;
    private final Map<Thread, LostThreadInfo> lostThreads;
    private final Map<Thread, LostThreadInfo> blockedThreads;

    public LostThreadResult(LostThreadDetectType lostThreadDetectType, DeadLoopDegree deadLoopDegree, Map<Thread, LostThreadInfo> lostThreads, Map<Thread, LostThreadInfo> blockedThreads) {
        this.detectType = lostThreadDetectType;
        this.deadLoopDegree = deadLoopDegree;
        this.lostThreads = lostThreads;
        this.blockedThreads = blockedThreads;
    }

    public final Map<Thread, LostThreadInfo> getLostThreads() {
        return this.lostThreads;
    }

    public final DeadLoopDegree getDeadLoopDegree() {
        return this.deadLoopDegree;
    }

    public final Map<Thread, LostThreadInfo> getBlockedThreads() {
        return this.blockedThreads;
    }

    public final LostThreadDetectType getDetectType() {
        return this.detectType;
    }
}
