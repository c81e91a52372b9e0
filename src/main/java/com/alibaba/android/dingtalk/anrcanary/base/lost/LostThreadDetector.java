/*
 * Finds threads that stay busy in the same call across three samples taken about 500 ms apart on a
 * background handler. start resets the shared frame counter and posts the task. Each run advances
 * the counter: round 1 snapshots the active threads the subclass accepts, and later rounds drop
 * threads whose stacks no longer match. The pass ends when the map empties, when stop has set the
 * counter to -1, or at round 3, when the survivors go to the subclass and then the listener. Every
 * ending path calls notifyDetectFinished.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import android.os.Handler;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LostThreadDetector implements Runnable {

    /**
     * May be null; every use checks for that.
     */
    private final LostThreadListener handler;

    /**
     * Counts the sampling rounds done in the current pass, with -1 meaning stopped. Its own
     * monitor makes the stop check and the increment one atomic step.
     */
    private final AtomicInteger frameCounter = new AtomicInteger(0);
    /**
     * Maps each suspect Thread to its LostThreadInfo. This same map object is given to the
     * subclass hook and to the listener.
     */
    private final ConcurrentHashMap threadTraceMap = new ConcurrentHashMap();

    public LostThreadDetector(LostThreadListener handler) {
        this.handler = handler;
    }

    /**
     * Removing callbacks by token cancels any round still pending, so a restart never runs two
     * passes at once. Resetting the counter to 0 also clears a previous stop. When the handler is
     * null, nothing runs and finish is never signalled.
     */
    public final void start() {
        Handler detectHandler = DefaultSubThreadHandlerProvider.getInstance().getHandler();
        if (detectHandler == null) {
            return;
        }
        detectHandler.removeCallbacksAndMessages(LOST_THREAD_DETECT_TOKEN);
        synchronized (frameCounter) {
            frameCounter.set(0);
        }

        // A subclass may return another task; the round logic only runs if that task ends up
        // calling run.
        Runnable detectTask = getDetectTask();
        if (detectTask == null) {
            return;
        }

        long detectFrameDelay = 0L;
        long runTime = SystemClock.uptimeMillis() + detectFrameDelay;
        detectHandler.postAtTime(detectTask, LOST_THREAD_DETECT_TOKEN, runTime);
    }

    @Override
    public final void run() {
        Handler detectHandler = DefaultSubThreadHandlerProvider.getInstance().getHandler();
        // Cancels duplicates so at most one round is ever queued.
        detectHandler.removeCallbacksAndMessages(LOST_THREAD_DETECT_TOKEN);

        // A true result means the pass has ended, so nothing is rescheduled.
        if (compareThreadFrame()) {
            return;
        }

        long detectFrameDelay = DEFAULT_THREAD_DETECT_INTERVAL;
        long runTime = SystemClock.uptimeMillis() + detectFrameDelay;
        detectHandler.postAtTime(this, LOST_THREAD_DETECT_TOKEN, runTime);
    }

    protected Runnable getDetectTask() {
        return this;
    }

    /**
     * Only sets the flag and leaves the pending round queued. That round sees the flag, signals
     * finish and stops without sampling.
     */
    public final void stop() {
        synchronized (frameCounter) {
            frameCounter.set(STOP_FRAME_COUNT);
        }
    }

    protected final void notifyDetectFinished() {
        if (handler != null) {
            handler.finish();
        }
    }

    protected abstract boolean isLostThread(Thread thread, AnnotatedStackTraceElement[] stackTraceElements);
    protected abstract void onLostThreadsFound(ConcurrentHashMap traceMap);

    protected boolean isStopped() {
        boolean result = false;
        // Java monitors are reentrant, so this lock is also taken safely from inside
        // compareThreadFrame's block on the same object.
        synchronized (frameCounter) {
            if (frameCounter.get() < 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * By default only BLOCKED and RUNNABLE threads enter the first snapshot. Later rounds do not
     * apply this check again and recheck only isLostThread.
     */
    protected boolean isThreadActive(Thread thread, Thread.State threadState) {
        return Thread.State.BLOCKED.equals(threadState) || Thread.State.RUNNABLE.equals(threadState);
    }

    /**
     * Returns true when the pass has ended and false when another round should be scheduled.
     */
    private boolean compareThreadFrame() {
        int frameCount;
        synchronized (frameCounter) {
            if (isStopped()) {
                notifyDetectFinished();
                return true;
            }
            frameCount = frameCounter.incrementAndGet();
        }
        synchronized (threadTraceMap) {
            ACLog.debug("compareThreadFrame, frameCount = " + frameCount);
            long costStart = SystemClock.uptimeMillis();
            try {
                if (frameCount == 1) {
                    initFirstFrame();
                } else {
                    pruneUnchangedThreads();
                }

                if (ACUtils.isMapEmpty(threadTraceMap)) {
                    ACLog.debug("compareThreadFrame, traceMap empty, frameCount = " + frameCount);
                    notifyDetectFinished();
                    return true;
                }

                // Rounds 1 and 2 only collect and prune; the report waits for round 3, about 1000
                // ms after the first sample.
                if (frameCount < 3) {
                    return false;
                }

                // The subclass hook runs first and may empty the map. The listener is called only
                // if entries remain.
                onLostThreadsFound(threadTraceMap);

                if (!ACUtils.isMapEmpty(threadTraceMap) && handler != null) {
                    handler.onLostThreadsFound(threadTraceMap);
                }

                notifyDetectFinished();
            } finally {
                long costEnd = SystemClock.uptimeMillis();
                long costTime = costEnd - costStart;
                ACLog.debug("compareThreadFrame, cost = " + costTime +
                        ", threadCount = " + threadTraceMap.size() +
                        ", frameCount = " + frameCount);
            }
        }
        return true;
    }

    /**
     * Skips the thread running the detection itself and threads whose names start with
     * "ANRCanary-".
     */
    private void initFirstFrame() {
        threadTraceMap.clear();
        Thread[] allThreads = ACUtils.getAllThreads();
        if (allThreads == null) {
            notifyDetectFinished();
            return;
        }
        ACLog.debug("initFirstFrame, allThreadCount = " + allThreads.length);
        for (Thread thread : allThreads) {
            if (thread == null) {
                continue;
            }
            String threadName = thread.getName();

            if (Thread.currentThread().equals(thread)) {
                continue;
            }
            if (threadName.startsWith("ANRCanary-")) {
                continue;
            }

            Thread.State threadState = thread.getState();
            if (!isThreadActive(thread, threadState)) {
                continue;
            }

            AnnotatedStackTraceElement[] threadTrace = ACUtils.getThreadStackTrace(thread);
            if (!isLostThread(thread, threadTrace)) {
                continue;
            }
            LostThreadInfo info = new LostThreadInfo(thread.getName(), threadTrace, threadState);
            threadTraceMap.put(thread, info);
        }
    }

    /**
     * Refreshes each entry's state and trace, then removes it if isLostThread now rejects it or
     * its trace no longer matches. Stacks are compared from the bottom (outermost call) upward,
     * counting shared frames until the first mismatch. Identical stacks give 2 and set sameTrace;
     * a partial match gives 1.
     */
    private void pruneUnchangedThreads() {
        for (Iterator iterator = threadTraceMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Thread currentThread = (Thread) entry.getKey();
            LostThreadInfo info = (LostThreadInfo) entry.getValue();
            info.nextFrameState(currentThread.getState());
            AnnotatedStackTraceElement[] currentThreadTrace = ACUtils.getThreadStackTrace(currentThread);
            boolean shouldRemove = true;
            if (isLostThread(currentThread, currentThreadTrace)) {
                int compareResult = 0;
                AnnotatedStackTraceElement[] previousThreadTrace = info.getStackTraceElements();
                // An empty trace on either side counts as no match, so the thread is removed.
                if (ACUtils.isArrayEmpty(previousThreadTrace) || ACUtils.isArrayEmpty(currentThreadTrace)) {
                    compareResult = 0;
                } else {
                    // 取两个栈长度的最小值
                    int minLen = Math.min(previousThreadTrace.length, currentThreadTrace.length);
                    // 从栈底开始逐帧比较，统计相同的帧数
                    int compareFrameCount = 0;
                    for (int i = 0; i < minLen; i++) {
                        if (previousThreadTrace[previousThreadTrace.length - 1 - i]
                                .equals(currentThreadTrace[currentThreadTrace.length - 1 - i])) {
                            compareFrameCount++;
                        } else {
                            break;
                        }
                    }
                    // Trace 完全一致检测
                    if (compareFrameCount == previousThreadTrace.length
                            && compareFrameCount == currentThreadTrace.length) {
                        compareResult = 2;
                    } else {
                        // 相同帧数不少于两个栈长度 2/3 的较小值时，视为同一调用的延续
                        int minCompareCount = (int) Math.ceil(previousThreadTrace.length * 2 / 3.0F);
                        int minCompareCount1 = (int) Math.ceil(currentThreadTrace.length * 2 / 3.0F);
                        int minSameFrameCount = Math.min(minCompareCount, minCompareCount1);

                        if (compareFrameCount >= minSameFrameCount) {
                            compareResult = 1;
                        } else {
                            compareResult = 0;
                        }
                    }
                }

                if (compareResult == 1) {
                    info.setSameTrace(false);
                    shouldRemove = false;
                } else if (compareResult == 2) {
                    info.setSameTrace(true);
                    shouldRemove = false;
                }
            }
            if (shouldRemove) {
                // Removing through the entry-set iterator deletes the mapping from the map itself.
                iterator.remove();
            }
        }
    }

    /**
     * A negative counter value is read as stopped by isStopped.
     */
    private static final int STOP_FRAME_COUNT = -1;

    /**
     * Delay in milliseconds between sampling rounds.
     */
    private static final int DEFAULT_THREAD_DETECT_INTERVAL = 500 * 1;

    /**
     * Tags every posted round so start and run can cancel pending ones without touching other work
     * on the shared handler.
     */
    private static final String LOST_THREAD_DETECT_TOKEN = "LostThreadDetectToken";

}
