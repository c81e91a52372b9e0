package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadListener;

/**
 * Detection listener type passed to dead-loop detectors; a CPU detector that found no busy thread
 * hands itself back through detect so that only dead locks are looked for.
 */
public interface DeadLoopCallback extends LostThreadListener {
    void detect(CpuDeadLoopDetector cpuDeadLoopDetector);
}
