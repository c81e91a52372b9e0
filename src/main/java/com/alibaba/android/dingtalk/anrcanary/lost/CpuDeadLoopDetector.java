/*
 * Detects threads spinning in a loop by measuring CPU use between two samples taken a third of the
 * lost-thread interval apart. The first run of checkTask snapshots per-thread CPU times through
 * HighCpuThreadFinder, starts a ForegroundTimeTracker and reposts itself. The second run works out
 * which threads used a large share of process CPU. It then either calls run, inherited from
 * LostThreadDetector, or passes itself to the callback when none was found. isThreadActive and
 * afterFilter use the finder's state afterwards, so a surviving thread is BLOCKED or RUNNABLE
 * under a busy name, and its CPU rate is high enough.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import android.os.Handler;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.utils.ForegroundTimeTracker;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CpuDeadLoopDetector extends DeadLoopDetector {
    /**
     * The task has two phases, chosen by whether cpuThreadFinder is null. Phase one sets that
     * field, so the reposted run takes the measuring branch.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public final void run() {
            Handler handler = DefaultSubThreadHandlerProvider.getInstance().getHandler();
            if (CpuDeadLoopDetector.this.cpuThreadFinder == null) {
                ACLog.e("initHighCPUThreadFinder");
                // Removes everything still queued under the shared token before scheduling, so an
                // earlier queued run does not fire as well as this repost.
                handler.removeCallbacksAndMessages("LostThreadDetectToken");
                CpuDeadLoopDetector.this.cpuThreadFinder = new HighCpuThreadFinder();
                if (CpuDeadLoopDetector.this.cpuThreadFinder.snapshot()) {
                    CpuDeadLoopDetector.this.cpuSampler = new ForegroundTimeTracker();
                    CpuDeadLoopDetector.this.cpuSampler.startTrack();
                    Runnable task = CpuDeadLoopDetector.this.checkTask;
                    // The delay is a third of the configured interval, so 30000 ms gives a 10000
                    // ms window between snapshot and measurement.
                    long interval = CpuDeadLoopDetector.this.intervalMs;
                    if (task != null) {
                        handler.postAtTime(task, "LostThreadDetectToken", SystemClock.uptimeMillis() + interval);
                    }
                    ViabilityManager.getInstance().notifyViability(ViabilityType.DEAD_LOOP_DETECT, ViabilityResult.SUCCESS, 0);
                    return;
                }
                // Without a process or thread snapshot there is nothing to compare against later,
                // so viability is reported as failed and detection ends.
                ACLog.e("checkCPU, high CPU thread empty");
                ViabilityManager.getInstance().notifyViability(ViabilityType.DEAD_LOOP_DETECT, ViabilityResult.FAIL, 0);
                CpuDeadLoopDetector.this.notifyDetectFinished();
            } else if (!CpuDeadLoopDetector.this.isBackgroundOnly() || ConfigAccessor.getAppState().isBackground()) {
                if (CpuDeadLoopDetector.this.cpuSampler != null) {
                    // Ends the foreground-time tracking started in phase one before
                    // getThresholdRate reads its rate.
                    CpuDeadLoopDetector.this.cpuSampler.endTrack();
                }
                boolean findHighCpuThreads = CpuDeadLoopDetector.this.cpuThreadFinder.findHighCpuThreads();
                StringBuilder sb = new StringBuilder("findHighCPUThread, has = ");
                sb.append(findHighCpuThreads);
                ACLog.e(sb.toString());
                if (findHighCpuThreads) {
                    CpuDeadLoopDetector.this.run();
                } else {
                    ACLog.e("checkCPU, high CPU thread empty");
                    // With no busy thread, the detector hands itself to the callback;
                    // notifyDetectFinished runs only when a callback exists.
                    if (CpuDeadLoopDetector.this.callback != null) {
                        CpuDeadLoopDetector.this.callback.detect(CpuDeadLoopDetector.this);
                        CpuDeadLoopDetector.this.notifyDetectFinished();
                    }
                }
            } else {
                ACLog.e("checkCPU: appEnterForeground");
                CpuDeadLoopDetector.this.notifyDetectFinished();
            }
        }
    };
    private final DeadLoopCallback callback;
    private HighCpuThreadFinder cpuThreadFinder = null;
    private ForegroundTimeTracker cpuSampler;
    private final long intervalMs;

    @Override
    protected final Runnable getDetectTask() {
        return this.checkTask;
    }

    @Override
    public final boolean isThreadActive(Thread thread, Thread.State state) {
        // BLOCKED counts as active whatever its CPU use. A RUNNABLE thread counts only if its name
        // contains a busy thread name: busy name "Worker" matches "Worker-3".
        if (Thread.State.BLOCKED.equals(state)) {
            return true;
        }
        if (!Thread.State.RUNNABLE.equals(state)) {
            return false;
        }
        if (this.cpuThreadFinder == null || !this.cpuThreadFinder.hasHighCpuThreads()) {
            return false;
        }
        return this.cpuThreadFinder.containsHighCpuThread(thread.getName());
    }

    @Override
    public final boolean isBackgroundOnly() {
        return !ACUtils.isTestMode();
    }

    @Override
    public final float getThresholdRate() {
        // Until phase one creates the tracker, the rate is Float.MAX_VALUE, the same value
        // FastDetector always returns.
        if (this.cpuSampler == null) {
            return Float.MAX_VALUE;
        }
        return this.cpuSampler.getForegroundRate();
    }

    @Override
    public final void afterFilter(ConcurrentHashMap concurrentHashMap) {
        // Dead-locked entries stay whatever their CPU use. Every other entry takes its CPU rate
        // from the process rate and its best name match, and is removed when that rate is below
        // the configured minimum. Without busy-thread data the whole map is cleared.
        if (this.cpuThreadFinder != null && this.cpuThreadFinder.hasHighCpuThreads()) {
            Iterator it = concurrentHashMap.entrySet().iterator();
            float minCpuRate = ConfigAccessor.getDeadLoopDetectThreadMinCPURate();
            while (it.hasNext()) {
                LostThreadInfo lostThreadInfo = (LostThreadInfo) ((Map.Entry) it.next()).getValue();
                if (!lostThreadInfo.isDeadLock()) {
                    int threadAvgCpuTime = this.cpuThreadFinder.getThreadAvgCpuTime(lostThreadInfo.getName());
                    lostThreadInfo.setCPUTime(this.cpuThreadFinder.getProcessCpuRate(), threadAvgCpuTime);
                    if (lostThreadInfo.getThreadCPURate() < minCpuRate) {
                        it.remove();
                    }
                }
            }
        } else if (!ACUtils.isMapEmpty(concurrentHashMap)) {
            concurrentHashMap.clear();
        }
    }

    @Override
    public final boolean isRemovable(LostThreadInfo lostThreadInfo) {
        // Only entries flagged always-blocked are removable here; FastDetector also removes
        // entries flagged as the same trace.
        return lostThreadInfo.isAlwaysBlocked();
    }

    public CpuDeadLoopDetector(DeadLoopCallback lostThreadDetect) {
        super(lostThreadDetect);
        this.callback = lostThreadDetect;
        // The division is integer division, so an interval of 10000 gives 3333.
        this.intervalMs = ConfigAccessor.getLostThreadDetectInterval() / 3L;
    }
}
