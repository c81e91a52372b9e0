/*
 * Base for dead-loop detectors: it decides which threads are lost and then filters the collected
 * map. isLostThread treats a thread as lost unless its stack is empty or its top frame matches a
 * configured PollMethod. onLostThreadsFound marks threads on wait cycles as dead-locked, drops
 * removable entries that are not dead-locked, then calls the subclass's afterFilter. Subclasses
 * supply isBackgroundOnly, getThresholdRate and isRemovable. Detection also counts as stopped
 * whenever the config disables lost-thread detection.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadDetector;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.CycleDetector;
import com.alibaba.android.dingtalk.anrcanary.dag.DagNode;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;
import com.alibaba.android.dingtalk.anrcanary.utils.DeadLockDetector;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DeadLoopDetector extends LostThreadDetector {
    @Override
    protected final boolean isLostThread(Thread thread, AnnotatedStackTraceElement[] annotatedStackTraceElementArr) {
        StringBuilder sb;
        String name = thread.getName();
        int emptyFlag = DeadLockDetector.EMPTY_FLAG;
        // A thread with an empty stack is not lost; it is only logged.
        if (ACUtils.isArrayEmpty(annotatedStackTraceElementArr)) {
            sb = android.taobao.windvane.cache.c_2.b("name=", name, ", EmptyStack");
        } else {
            // Only the top frame is checked. A thread idling inside a poll method is not lost, but
            // one with a poll method deeper in its stack still is.
            AnnotatedStackTraceElement topElement = annotatedStackTraceElementArr[0];
            Iterator it = ConfigAccessor.getPollMethodSet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    // the top frame is not a known poll method, so the thread counts as lost
                    return true;
                }
                PollMethod pollMethod = (PollMethod) it.next();
                if (pollMethod.matches(topElement)) {
                    StringBuilder pollSb = new StringBuilder();
                    pollSb.append("name=");
                    pollSb.append(name);
                    pollSb.append(", PollStack:");
                    pollSb.append(pollMethod);
                    sb = pollSb;
                    break;
                }
            }
        }
        // Only the empty-stack and poll-method cases reach this point, and both are reported as
        // not lost.
        ACLog.trace(sb.toString());
        return false;
    }

    @Override
    protected final void onLostThreadsFound(ConcurrentHashMap concurrentHashMap) {
        if (!ACUtils.isMapEmpty(concurrentHashMap)) {
            // Cycles are searched among the LostThreadInfo values, and each node's extra holds its
            // LostThreadInfo. That way every thread on a cycle is flagged dead-locked before the
            // removal pass.
            List cycles = new CycleDetector<>().findCycles(concurrentHashMap.values());
            StringBuilder sb = com.ali.ha.fulltrace.a_2.a("detectDeadLock, circleNodeList = ");
            sb.append(cycles == null ? 0 : cycles.size());
            ACLog.e(sb.toString());
            if (!ACUtils.isCollectionEmpty(cycles)) {
                Iterator it = cycles.iterator();
                while (it.hasNext()) {
                    List list = (List) it.next();
                    if (!ACUtils.isCollectionEmpty(list)) {
                        Iterator it2 = list.iterator();
                        while (it2.hasNext()) {
                            DagNode dagNode = (DagNode) it2.next();
                            if (dagNode != null) {
                                LostThreadInfo lostThreadInfo = (LostThreadInfo) dagNode.getExtra();
                                if (lostThreadInfo != null) {
                                    lostThreadInfo.setDeadLock(true);
                                }
                            }
                        }
                    }
                }
            }
            // This pass must follow the dead-lock marking, because dead-locked entries are exempt
            // from isRemovable. The iterator's remove edits the caller's map in place.
            Iterator it3 = concurrentHashMap.entrySet().iterator();
            while (it3.hasNext()) {
                LostThreadInfo blockedInfo = (LostThreadInfo) ((Map.Entry) it3.next()).getValue();
                if (!blockedInfo.isDeadLock() && isRemovable(blockedInfo)) {
                    StringBuilder removeLog = new StringBuilder("removeBlockedThread, thread = ");
                    removeLog.append(blockedInfo);
                    ACLog.e(removeLog.toString());
                    it3.remove();
                }
            }
            // afterFilter runs last and only for a non-empty map; the default implementation does
            // nothing.
            afterFilter(concurrentHashMap);
            StringBuilder finishLog = new StringBuilder("onFinishLostThreadCheck, mapSize = ");
            finishLog.append(concurrentHashMap.size());
            ACLog.e(finishLog.toString());
        }
    }

    public DeadLoopDetector(DeadLoopCallback lostThreadDetect) {
        super(lostThreadDetect);
    }

    public void afterFilter(ConcurrentHashMap concurrentHashMap) {
    }

    @Override
    protected final boolean isStopped() {
        // The config switch is checked first, so disabling lost-thread detection stops detectors
        // whatever the base class reports.
        return !ConfigAccessor.isLostThreadDetectEnabled() || super.isStopped();
    }

    public abstract boolean isBackgroundOnly();

    public abstract float getThresholdRate();

    public abstract boolean isRemovable(LostThreadInfo lostThreadInfo);
}
