/*
 * Coordinates lost-thread detection. startDetect passes a request through a config switch,
 * per-type frequency control, a priority check against the running detector and a background-only
 * check, and only then swaps in a factory-made detector. Results arrive through onLostThreadsFound
 * (the DeadLoopCallback) or through detect() for dead locks. Both paths first fold the threads
 * into a count table, then split them into dead locks and possible dead loops and notify
 * listeners. Animator or slow-queue data may be gathered asynchronously and attached before that
 * notification. curType and currentDetector are swapped under the instance lock, and curType also
 * drives summarizing, the degree and the type in each delivered result.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorInfo;
import com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorInfoCollector;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerRegistry;
import com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo;
import com.alibaba.android.dingtalk.anrcanary.data.SlowMessageQueueInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.LostThreadListener;
import com.alibaba.android.dingtalk.anrcanary.lost.CpuDeadLoopDetector;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopCallback;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDetector;
import com.alibaba.android.dingtalk.anrcanary.lost.DetectorFactory;
import com.alibaba.android.dingtalk.anrcanary.lost.LostMessageQueueScanner;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LostThreadDetector implements DeadLoopCallback {
    /**
     * Keyed by the decimal string of a combined hash of stack, thread name and dead-lock flag.
     * Each value counts repeat sightings, and all access synchronizes on the map itself.
     */
    private final HashMap summaries;
    private final ListenerRegistry<LostThreadListener> listeners;
    /**
     * One DetectState per detect type, created on the first startDetect for that type.
     */
    private final ConcurrentHashMap frequencyStates;
    /**
     * Package-visible so DetectResultTask can read it. It is null before any detection starts and
     * after finish().
     */
    LostThreadDetectType curType;
    /**
     * Read once at construction, so config changes made later do not affect frequency control.
     */
    private final long minIntervalMs;
    private DeadLoopDetector currentDetector;

    public LostThreadDetector() {
        summaries = new HashMap();
        listeners = new ListenerRegistry<>();
        frequencyStates = new ConcurrentHashMap();
        curType = null;
        minIntervalMs = ConfigAccessor.getLostThreadDetectInterval();
    }

    /**
     * With no listeners nothing is split or scanned, although the caller has already summarized
     * the threads.
     */
    private void notifyDetectResult(DeadLoopDetector det, Map<Thread, LostThreadInfo> infoMap) {
        if (listeners.size() <= 0) {
            return;
        }

        ConcurrentHashMap deadLockMap = new ConcurrentHashMap();
        ConcurrentHashMap mayDeadLoopMap = new ConcurrentHashMap();
        for (Map.Entry<Thread, LostThreadInfo> entry : infoMap.entrySet()) {
            Thread t = entry.getKey();
            LostThreadInfo info = entry.getValue();
            if (info.isDeadLock()) {
                deadLockMap.put(t, info);
            } else {
                mayDeadLoopMap.put(t, info);
            }
        }

        // Computed once, before either async branch, so a delayed dispatch still reports the
        // degree of this detection.
        DeadLoopDegree degree = getDeadLoopDegree(det);
        ACLog.info(com.ali.ha.fulltrace.a_2.a("notifyDetectResult, deadLockSize = ").append(deadLockMap.size()).append(", mayDeadLoopMap = ").append(mayDeadLoopMap.size()).append(", deadLoopDegree = ").append(degree).toString());

        // Threads stuck in an animation frame get the background animator list attached before notifying
        boolean needAnimatorScan = false;
        if (!ACUtils.isMapEmpty(mayDeadLoopMap)) {
            Iterator iterator1 = mayDeadLoopMap.values().iterator();
            while (iterator1.hasNext()) {
                if (AnimatorInfoCollector.isInAnimationFrame((LostThreadInfo) iterator1.next())) {
                    needAnimatorScan = true;
                    break;
                }
            }
        }
        // Animator scanning takes precedence, and only one of the two scans runs per result. The
        // return keeps the direct dispatch below from running as well, so listeners hear of this
        // result only when the collector calls back.
        if (needAnimatorScan) {
            AnimatorInfoCollector.collectAnimatorInfos(new AnimatorInfoCollector.AnimatorInfoCallback() {
                @Override
                public final void onAnimatorInfosCollected(List<AnimatorInfo> list) {
                    if (!ACUtils.isCollectionEmpty(list)) {
                        Iterator iterator = mayDeadLoopMap.values().iterator();
                        while (iterator.hasNext()) {
                            LostThreadInfo info = (LostThreadInfo) iterator.next();
                            if (AnimatorInfoCollector.isInAnimationFrame(info)) {
                                info.addAttach("backgroundAnimatorList", list);
                            }
                        }
                    }
                    // Dispatch happens even when the collected list is empty, so the result is
                    // still delivered without attachments.
                    dispatchResult(LostThreadDetector.this, degree, deadLockMap, mayDeadLoopMap);
                }
            });
            return;
        }

        // Otherwise threads busy enqueueing messages get the slow message queues attached
        boolean needSlowQueueScan = false;
        if (!ACUtils.isMapEmpty(mayDeadLoopMap)) {
            Iterator iterator2 = mayDeadLoopMap.values().iterator();
            while (iterator2.hasNext()) {
                if (LostMessageQueueScanner.isEnqueueingThread((LostThreadInfo) iterator2.next())) {
                    needSlowQueueScan = true;
                    break;
                }
            }
        }
        if (needSlowQueueScan) {
            // Like the animator branch, delivery waits for the scanner's callback. Only threads
            // that pass isEnqueueingThread receive the list.
            LostMessageQueueScanner.collectSlowQueues(new LostMessageQueueScanner.ResultCallback() {
                @Override
                public final void onResult(List<SlowMessageQueueInfo> list) {
                    if (!ACUtils.isCollectionEmpty(list)) {
                        Iterator iterator = mayDeadLoopMap.values().iterator();
                        while (iterator.hasNext()) {
                            LostThreadInfo info = (LostThreadInfo) iterator.next();
                            if (LostMessageQueueScanner.isEnqueueingThread(info)) {
                                info.addAttach("slowMessageQueueList", list);
                            }
                        }
                    }
                    dispatchResult(LostThreadDetector.this, degree, deadLockMap, mayDeadLoopMap);
                }
            });
        } else {
            // No extra data is needed, so listeners are notified synchronously on the caller's
            // thread.
            listeners.dispatch(new DetectResultTask(this, degree, deadLockMap, mayDeadLoopMap));
        }
    }

    /**
     * Every dead-locked thread is counted. Any other thread is counted only while a non-fast
     * detect type is running and its CPU rate is above zero. The continue inside this do/while
     * jumps to the always-true condition, so it just moves on to the next thread.
     */
    private void summarize(Collection infos) {
        Iterator iterator = infos.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            LostThreadInfo info = (LostThreadInfo) iterator.next();
            if (!info.isDeadLock()) {
                LostThreadDetectType type = curType;
                if (type == null || type.isFastDetect() || info.getThreadCPURate() <= 0.0F) {
                    continue;
                }
            }
            String name = info.getName();
            AnnotatedStackTraceElement[] stackTraceElements = info.getStackTraceElements();
            int deadLock = info.isDeadLock() ? 1 : 0;
            // For example, stack hash h, name hash n and a dead lock give (h*31+n)*31+1. Int
            // arithmetic wraps on overflow, and a null name contributes 0.
            int result = (ACUtils.computeStackHash(stackTraceElements) * 31 + (name != null ? name.hashCode() : 0)) * 31 + deadLock;
            String key = String.valueOf(result);
            synchronized (summaries) {
                LostThreadSummaryInfo summary = (LostThreadSummaryInfo) summaries.get(key);
                if (summary == null) {
                    LostThreadSummaryInfo newSummary = new LostThreadSummaryInfo(info.getName(), info.getStackTraceElements(), info.isDeadLock());
                    summaries.put(key, newSummary);
                } else {
                    summary.incrementCount();
                }
            }
        } while (true);
    }

    /**
     * A fast detect type yields LOW. Otherwise the detector's CPU threshold rate decides: above
     * zero yields MIDDLE, and zero or negative yields HIGH. A null detector falls back to
     * Float.MAX_VALUE and so yields MIDDLE. A null curType takes the non-fast path.
     */
    private DeadLoopDegree getDeadLoopDegree(DeadLoopDetector deadLoopDetector) {
        float checkCPUForegroundRate;
        DeadLoopDegree result;
        LostThreadDetectType type = curType;
        if (type == null || !type.isFastDetect()) {
            if (deadLoopDetector != null) {
                checkCPUForegroundRate = deadLoopDetector.getThresholdRate();
            } else {
                checkCPUForegroundRate = 3.40282347E+38F;
            }
            if (ACUtils.isTestMode()) {
                ACLog.debug((new StringBuilder("getDeadLoopDegree, checkCPUForegroundRate = ")).append(checkCPUForegroundRate).toString());
            }
            if (checkCPUForegroundRate > 0.0F) {
                result = DeadLoopDegree.MIDDLE;
            } else {
                result = DeadLoopDegree.HIGH;
            }
        } else {
            result = DeadLoopDegree.LOW;
        }
        return result;
    }

    /**
     * Returns true when this request must be dropped. The first request for a type only creates
     * its state and is allowed. Later requests arriving sooner than the interval after the last
     * accepted one raise outBoundCount, and reaching getOutBoundMax() switches the type to
     * degraded mode with the full interval. Example: minIntervalMs 60000 and outBoundMax 3 give a
     * 20000 ms window. The third quick request in a row degrades the type, after which only
     * requests 60000 ms apart pass. Nothing in this class clears degraded.
     */
    private boolean needFrequencyControl(LostThreadDetectType type) {
        DetectState state = (DetectState) frequencyStates.get(type);
        if (state == null) {
            frequencyStates.put(type, new DetectState(type));
            return false;
        }

        long now = SystemClock.uptimeMillis();
        long delta = now - state.lastDetectTime;
        // A type whose outBoundMax is 1 or less starts out degraded, so the divisor here is 1 for
        // it rather than its outBoundMax.
        long interval = minIntervalMs / (long) (state.degraded ? 1 : type.getOutBoundMax());
        ACLog.debug((new StringBuilder("needFrequencyControl, type=")).append(type).append(", deltaTime = ").append(delta).append(", thresholdTime = ").append(interval).append(", isDegraded = ").append(state.degraded).toString());
        boolean control;
        boolean isDegraded = state.degraded;
        if (delta < interval) {
            if (!isDegraded) {
                state.outBoundCount++;
                ACLog.debug(com.ali.ha.fulltrace.a_2.a("needFrequencyControl, outBoundCount = ").append(state.outBoundCount).toString());
                if (state.outBoundCount >= type.getOutBoundMax()) {
                    ACLog.info((new StringBuilder("needFrequencyControl, type = ")).append(type).append(", degraded.").toString());
                    state.degraded = true;
                    control = true;
                } else {
                    // An accepted quick request moves the window start, so the window measures
                    // from the last accepted call.
                    state.lastDetectTime = now;
                    control = false;
                }
            } else {
                control = true;
            }
        } else {
            if (!isDegraded) {
                ACLog.debug("needFrequencyControl, reset outBoundCount = 0");
                state.outBoundCount = 0;
            }
            // Refused requests never reach this line, so they do not push the window forward.
            state.lastDetectTime = now;
            control = false;
        }

        return control;
    }

    /**
     * The previous detector is stopped and replaced under the lock so that curType and
     * currentDetector change together. The new one is started after the lock is released.
     */
    private void setCurrentDetector(LostThreadDetectType type, DeadLoopDetector detector) {
        synchronized (this) {
            if (currentDetector != null) {
                currentDetector.stop();
            }
            currentDetector = detector;
            curType = type;
        }
        detector.start();
    }

    /**
     * Only clears the references. The detector that was running is not stopped here.
     */
    public final void finish() {
        if (ACUtils.isTestMode()) {
            ACLog.debug(com.ali.ha.fulltrace.a_2.a("LostThreadDetector, finish, mCurType = ").append(curType).toString());
        }
        synchronized (this) {
            currentDetector = null;
            curType = null;
        }
    }

    /**
     * Frequency control runs first, so a request later dropped by the priority or background check
     * still uses up its frequency slot.
     */
    public final void startDetect(LostThreadDetectType lostThreadDetectType) {
        if (!ConfigAccessor.isLostThreadDetectEnabled()) {
            return;
        }
        boolean needControl = needFrequencyControl(lostThreadDetectType);
        ACLog.info((new StringBuilder("startDetect, type=")).append(lostThreadDetectType).append(", needControl=").append(needControl).toString());
        if (needControl) {
            return;
        }

        // Used only for the log line. The actual drop decision is repeated below and applies only
        // when a detector is running.
        boolean higher = false;
        synchronized (this) {
            StringBuilder sb = new StringBuilder("startDetect: newType = ");
            sb.append(lostThreadDetectType);
            sb.append(", curType = ");
            sb.append(curType);
            sb.append(", hasHigher = ");
            LostThreadDetectType type = curType;
            if (type != null && type.isHighPriority(lostThreadDetectType)) {
                higher = true;
            }
            sb.append(higher);
            ACLog.info(sb.toString());
            if (currentDetector != null) {
                LostThreadDetectType current = curType;
                if (current != null && current.isHighPriority(lostThreadDetectType)) {
                    return;
                }
            }
        }

        DeadLoopDetector detector = DetectorFactory.getInstance().getDetector(lostThreadDetectType, this);
        // Background-only detectors are refused while the app is in the foreground, and the
        // current detector is left running.
        if (detector.isBackgroundOnly() && !ConfigAccessor.getAppState().isBackground()) {
            ACLog.info((new StringBuilder("startDetect: ForbidForegroundDetect, type=")).append(lostThreadDetectType).toString());
            return;
        }

        setCurrentDetector(lostThreadDetectType, detector);
    }

    public final void registerListener(LostThreadListener lostThreadListener) {
        listeners.addIfAbsent(lostThreadListener);
    }

    /**
     * Checks only for dead-locked threads. An empty or null-equivalent map ends the call before
     * anything is summarized or dispatched. The CPU detector passed in supplies the threshold for
     * the degree.
     */
    public final void detect(CpuDeadLoopDetector cpuDeadLoopDetector) {
        Map infos = com.alibaba.android.dingtalk.anrcanary.utils.DeadLockDetector.getDeadLockThreads();
        if (ACUtils.isMapEmpty(infos)) {
            return;
        }

        summarize(infos.values());
        notifyDetectResult(cpuDeadLoopDetector, infos);
    }

    /**
     * Returns a new list sorted by ascending count, so the most frequent summary comes last. The
     * summary objects in it are the live entries of the map.
     */
    public final List<LostThreadSummaryInfo> getSummaries() {
        // Locks on the map itself. summarize() writes to the map under this lock too.
        synchronized (summaries) {
            if (ACUtils.isMapEmpty(summaries)) {
                return Collections.emptyList();
            }

            ArrayList list = new ArrayList(summaries.values());
            Collections.sort(list, new LostSummaryComparator());
            return list;
        }
    }

    /**
     * Frequency-control state for one detect type. It is mutated only by needFrequencyControl.
     */
    private static final class DetectState {
        private int outBoundCount;
        private long lastDetectTime;
        private boolean degraded;

        public DetectState(LostThreadDetectType type) {
            outBoundCount = 0;
            lastDetectTime = SystemClock.uptimeMillis();
            // A type allowed at most one quick repeat starts degraded and is limited to the full
            // interval from its first request.
            boolean dengrade = type.getOutBoundMax() <= 1;
            degraded = dengrade;
        }
    }

    /**
     * The degree comes from the detector current at callback time.
     */
    public final void onLostThreadsFound(ConcurrentHashMap lostThreads) {
        summarize(lostThreads.values());
        notifyDetectResult(currentDetector, lostThreads);
    }

    /**
     * Static entry point for the anonymous scan callbacks, which deliver the result after data has
     * been attached.
     */
    static void dispatchResult(LostThreadDetector detector, DeadLoopDegree degree, Map map, Map map2) {
        detector.listeners.dispatch(new DetectResultTask(detector, degree, map, map2));
    }

}
