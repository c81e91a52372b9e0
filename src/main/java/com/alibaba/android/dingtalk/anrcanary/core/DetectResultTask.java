/*
 * Wraps one detection result so that a ListenerRegistry dispatch can deliver it to each registered
 * LostThreadListener. The degree and both thread maps are fixed when the task is built. The detect
 * type is read from the owner only when invoke runs.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerRegistry;
import com.alibaba.android.dingtalk.anrcanary.interfaces.LostThreadListener;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadResult;

import java.util.Map;

final class DetectResultTask implements ListenerRegistry.ListenerCallback {
    final DeadLoopDegree degree;
    final Map deadLocks;
    final Map mayDeadLoops;

    final LostThreadDetector owner;

    DetectResultTask(LostThreadDetector d, DeadLoopDegree degree, Map deadLocks, Map mayDeadLoops) {
        owner = d;
        this.degree = degree;
        this.deadLocks = deadLocks;
        this.mayDeadLoops = mayDeadLoops;
    }

    /**
     * A new LostThreadResult is built per listener. It uses the owner's curType at delivery time,
     * which is null if finish() ran between detection and dispatch.
     */
    @Override
    public final void invoke(Object listener) {
        ((LostThreadListener) listener).onLostThreadResult(
                new LostThreadResult(owner.curType, degree, deadLocks, mayDeadLoops));
    }
}
