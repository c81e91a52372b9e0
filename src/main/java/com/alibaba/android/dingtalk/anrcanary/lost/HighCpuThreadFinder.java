/*
 * Finds threads that used a large share of the process's CPU between two samples. snapshot must
 * run first and records the start time, the process stats and the per-thread stats.
 * findHighCpuThreads later reads the same stats again and turns user-time deltas into per-minute
 * rates. It keeps the names of threads whose rate reaches a configured fraction of the process
 * rate. The other methods read that result: name membership by substring, per-name rate lookup and
 * the process rate.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import android.os.SystemClock;
import android.taobao.windvane.util.WvUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ThreadTimeInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HighCpuThreadFinder {
    /**
     * Per-thread stats from snapshot; findHighCpuThreads uses the int keys to pair each thread
     * with its later sample.
     */
    private SparseArray<ThreadTimeInfo> startThreads;
    private HashSet<String> highCpuThreadNames;
    /**
     * Process user time per minute over the window, in utime units; it stays zero until
     * findHighCpuThreads computes it.
     */
    private int processCpuRate;
    /**
     * Maps each busy thread's name to the highest per-minute rate among busy threads sharing that
     * name.
     */
    private ConcurrentHashMap threadCpuTimes;
    private ThreadTimeInfo startInfo;
    private long startTime;
    /**
     * Minimum process rate; below it, findHighCpuThreads does not search for busy threads.
     */
    private final long minRate = ConfigAccessor.getDeadLoopDetectProcMinCPUTime();
    /**
     * Fraction of the process rate a thread must reach: 0.3 with a process rate of 600 requires
     * 180.
     */
    private final float thresholdFactor = ConfigAccessor.getDeadLoopDetectThreadMinCPURate();

    /**
     * Checks each stored name for an exact match and for being a substring of the given name:
     * "pool-1" is inside "pool-1-thread-2". The highest exact rate wins; a substring rate is used
     * only when no exact rate above zero exists. With no data the result is 0.
     */
    public final int getThreadAvgCpuTime(String threadName) {
        if (ACUtils.isMapEmpty(this.threadCpuTimes)) {
            return 0;
        }
        int equalMax = 0;
        int containMax = 0;
        for (Map.Entry entry : (Set<Map.Entry>) this.threadCpuTimes.entrySet()) {
            String key = (String) entry.getKey();
            Integer num = (Integer) entry.getValue();
            if (threadName.equals(key)) {
                if (ACUtils.isTestMode()) {
                    ACLog.debug("findThreadAvgCPUTime, equalThreadName = " + threadName + ", threadAvgCPUTime = " + num);
                }
                equalMax = Math.max(num.intValue(), equalMax);
            } else if (threadName.contains(key)) {
                if (ACUtils.isTestMode()) {
                    ACLog.debug(android.taobao.windvane.cache.f_2.a("findThreadAvgCPUTime, containThreadName = ", threadName,
                            ", nativeThreadName = ", key, ", threadAvgCPUTime = ").append(num).toString());
                }
                containMax = Math.max(num.intValue(), containMax);
            }
        }
        // an exact name match wins over a partial one
        return equalMax == 0 ? containMax : equalMax;
    }

    public final boolean findHighCpuThreads() {
        long uptimeMillis = SystemClock.uptimeMillis();
        ThreadTimeInfo currentInfo = WvUtils.getProcessStat();
        if (currentInfo == null) {
            return false;
        }
        // Elapsed minutes since snapshot. 20000 ms gives 0.333, so a utime rise of 200 gives a
        // process rate of 600.
        float minutes = ((float) (uptimeMillis - this.startTime)) / 6.0E4f;
        this.processCpuRate = (int) (((float) (currentInfo.utime - this.startInfo.utime)) / minutes);
        // A process below the minimum rate returns here, before the name set and rate map are
        // rebuilt.
        if (((long) this.processCpuRate) < this.minRate) {
            return false;
        }
        SparseArray currentThreads = WvUtils.getProcessThreadInfos();
        if (currentThreads.size() == 0) {
            return false;
        }
        // Only threads present in both samples are measured, so threads created after the snapshot
        // are never counted.
        int size = this.startThreads.size();
        this.highCpuThreadNames = new HashSet<>();
        this.threadCpuTimes = new ConcurrentHashMap();
        for (int i = 0; i < size; i++) {
            int keyAt = this.startThreads.keyAt(i);
            ThreadTimeInfo startThreadInfo = this.startThreads.get(keyAt);
            ThreadTimeInfo currentThreadInfo = (ThreadTimeInfo) currentThreads.get(keyAt);
            if (currentThreadInfo != null) {
                int threadAvgCpuTime = (int) (((float) (currentThreadInfo.utime - startThreadInfo.utime)) / minutes);
                if (ACUtils.isTestMode()) {
                    ACLog.debug(com.ali.ha.fulltrace.a_2.a("findHighCPUThread, threadName = ").append(startThreadInfo.tName)
                            .append(", threadAvgCPUTime = ").append(threadAvgCpuTime).append(", threshold = ")
                            .append(((float) this.processCpuRate) * this.thresholdFactor)
                            .append(", minute = ").append(minutes).toString());
                }
                // With a process rate of 600 and a factor of 0.5, a thread needs a rate of at
                // least 300.
                if (((float) threadAvgCpuTime) >= ((float) this.processCpuRate) * this.thresholdFactor) {
                    this.highCpuThreadNames.add(startThreadInfo.tName);
                    // When two threads share a name, the larger rate is kept.
                    Integer num = (Integer) this.threadCpuTimes.get(startThreadInfo.tName);
                    if (num == null || threadAvgCpuTime > num.intValue()) {
                        this.threadCpuTimes.put(startThreadInfo.tName, Integer.valueOf(threadAvgCpuTime));
                    }
                }
            }
        }
        return !this.highCpuThreadNames.isEmpty();
    }

    public final boolean snapshot() {
        this.startTime = SystemClock.uptimeMillis();
        ThreadTimeInfo info = WvUtils.getProcessStat();
        this.startInfo = info;
        // Without process stats no rate can be computed later, so the snapshot fails.
        if (info == null) {
            return false;
        }
        this.startThreads = WvUtils.getProcessThreadInfos();
        if (ACUtils.isTestMode()) {
            StringBuilder sb = com.ali.ha.fulltrace.a_2.a("snapshotCostTime = ");
            android.support.v4.media.a_2.c(SystemClock.uptimeMillis(), this.startTime, sb, ", threadArraySize = ");
            ACLog.debug(sb.append(this.startThreads.size()).toString());
        }
        SparseArray<ThreadTimeInfo> sparseArray = this.startThreads;
        // An empty thread table would leave nothing to compare, so the snapshot fails as well.
        if (sparseArray == null || sparseArray.size() == 0) {
            return false;
        }
        return true;
    }

    public final int getProcessCpuRate() {
        return this.processCpuRate;
    }

    public final boolean hasHighCpuThreads() {
        // Needs both a non-empty name set and a process rate above zero.
        return !ACUtils.isCollectionEmpty(this.highCpuThreadNames) && this.processCpuRate > 0;
    }

    public final boolean containsHighCpuThread(String threadName) {
        if (ACUtils.isCollectionEmpty(this.highCpuThreadNames)) {
            return false;
        }
        for (String highCpuThreadName : this.highCpuThreadNames) {
            // Substring test: the stored name "Binder" matches the thread name "Binder:123_4".
            if (threadName.contains(highCpuThreadName)) {
                return true;
            }
        }
        return false;
    }
}
