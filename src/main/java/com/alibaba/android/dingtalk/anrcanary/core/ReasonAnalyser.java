/*
 * Chooses one ReasonInfo for an ANR from the recorded main-thread history, the pending queue and
 * the running task. analyseReason tries its checks in a fixed order and returns the first that
 * matches, so an earlier case hides every later one even when both apply. Task-based cases go
 * through createTaskReason, which builds a signature from the message, the component and the stack
 * line most likely in business code. The barrier, repeat and deadlock cases have their own
 * builders.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.anrcanary.data.RepeatPendingInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskType;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonUtils;
import com.alibaba.android.dingtalk.anrcanary.reason.StackSimilarityAnalyzer;
import com.alibaba.android.dingtalk.anrcanary.utils.DeadLockDetector;
import com.alibaba.android.dingtalk.anrcanary.utils.IntensiveTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReasonAnalyser {
    /**
     * Runs on a worker thread; any of the lists and the running task may be null, and the result
     * is never null.
     */
    @WorkerThread
    static ReasonInfo analyseReason(@Nullable List<HistoryTaskInfo> historyTaskInfoList,
                                    @Nullable List<PendingTaskInfo> pendingTaskInfoList,
                                    @Nullable RunningTaskInfo runningTaskInfo) {
        final boolean isTestMode = ConfigAccessor.isDebug();
        long startTime = 0;
        if (isTestMode) {
            startTime = SystemClock.uptimeMillis();
        }
        try {
            // 按以下顺序依次判定原因：
            // 耗时任务、Barrier、重复的Pending任务、内存不足、死锁、Freeze任务，都不满足时为未知或误报

            //CASE 1. 当前isHuge的任务
            HistoryTaskInfo maxHugeTaskInfo = null;
            if (!ACUtils.isCollectionEmpty(historyTaskInfoList)) {
                // Ties use <=, so among equal durations the later history entry wins. Example:
                // entries of 5000, 8000 and 8000 ms pick the second 8000.
                for (final HistoryTaskInfo taskInfo : historyTaskInfoList) {
                    if (isHugeTask(taskInfo)) {
                        if (maxHugeTaskInfo == null) {
                            maxHugeTaskInfo = taskInfo;
                        } else if (maxHugeTaskInfo.getWallDuration() <= taskInfo.getWallDuration()) {
                            maxHugeTaskInfo = taskInfo;
                        }
                    }
                }
            }

            final boolean isCurTaskHuge = runningTaskInfo != null && runningTaskInfo.getType() != null && runningTaskInfo.getType().isHuge();
            // Defaults to true, so a huge running task wins outright when the history has no huge
            // task.
            boolean isCurTaskHugeThanHistoryMax = true;
            if (isCurTaskHuge && maxHugeTaskInfo != null) {
                isCurTaskHugeThanHistoryMax = runningTaskInfo.getWallDuration() >= maxHugeTaskInfo.getWallDuration();
            }
            // Example: a running task of 6000 ms against a history maximum of 5000 ms reports the
            // running task; at 4000 ms the history task is reported instead.
            if (isCurTaskHuge && isCurTaskHugeThanHistoryMax) {
                return createTaskReason(runningTaskInfo, ReasonType.HUGE);
            }
            if (maxHugeTaskInfo != null) {
                return createTaskReason(maxHugeTaskInfo, ReasonType.HUGE);
            }

            //CASE 2. Barrier类型，阻塞超过10s
            PendingTaskInfo barrierTaskInfo = null;
            // Only the head of the queue is examined, and only when at least 20 messages are
            // pending; a barrier blocked for 9999 ms does not qualify.
            if (!ACUtils.isCollectionEmpty(pendingTaskInfoList) && pendingTaskInfoList.size() >= 20) {
                final PendingTaskInfo firstTaskInfo = pendingTaskInfoList.get(0);
                if (firstTaskInfo != null && firstTaskInfo.isBarrier() && firstTaskInfo.getBlockTime() >= 10 * 1000) {
                    barrierTaskInfo = firstTaskInfo;
                }
            }
            if (barrierTaskInfo != null) {
                return createBarrierReason(barrierTaskInfo);
            }

            //CASE 3. 权重最高的Pending重复Task
            final RepeatPendingInfo repeatPendingInfo = findRepeatPendingInfo(pendingTaskInfoList);
            if (repeatPendingInfo != null) {
                final Map<String, Object> data = new HashMap<>();
                data.put("repeatCount", repeatPendingInfo.count);
                // totalCount is the full list size, including any null entries skipped while
                // counting.
                data.put("totalCount", pendingTaskInfoList.size());
                return new ReasonInfo(ReasonType.REPEAT, repeatPendingInfo.signature, data);
            }

            //CASE 4. 内存不足
            final MemoryState memoryState = ConfigAccessor.getMemoryState();
            if (memoryState != null && memoryState.isLowMemory()) {
                final Map<String, Object> data = new HashMap<>();
                data.put("reason", memoryState.getReason());
                return new ReasonInfo(ReasonType.MEMORY, data);
            }

            //CASE 5. 死锁
            final Map<Thread, LostThreadInfo> deadLockThreads = DeadLockDetector.getDeadLockThreads();
            // Any non-empty result from the detector is reported as a deadlock that lists every
            // returned thread.
            if (!ACUtils.isMapEmpty(deadLockThreads)) {
                return createDeadLockReason(deadLockThreads);
            }

            //CASE 6. Freeze，当前任务为Freeze且不短于历史中最久的Freeze时取当前任务，否则取历史中耗时最久的Freeze
            HistoryTaskInfo freezeTaskInfo = null;
            if (!ACUtils.isCollectionEmpty(historyTaskInfoList)) {
                for (final HistoryTaskInfo taskInfo : historyTaskInfoList) {
                    if (isFreezeTask(taskInfo)) {
                        if (freezeTaskInfo == null) {
                            freezeTaskInfo = taskInfo;
                        } else if (freezeTaskInfo.getWallDuration() <= taskInfo.getWallDuration()) {
                            freezeTaskInfo = taskInfo;
                        }
                    }
                }
            }

            // Freeze follows the same rule as the huge-task choice: the running task wins when it
            // is at least as long as the longest freeze in the history.
            final boolean isCurTaskFreeze = runningTaskInfo != null && TaskType.FREEZE.equals(runningTaskInfo.getType());
            boolean isCurTaskFreezeThanHistoryMax = true;
            if (isCurTaskFreeze && freezeTaskInfo != null) {
                isCurTaskFreezeThanHistoryMax = runningTaskInfo.getWallDuration() >= freezeTaskInfo.getWallDuration();
            }
            if (isCurTaskFreeze && isCurTaskFreezeThanHistoryMax) {
                return createTaskReason(runningTaskInfo, ReasonType.FREEZE);
            }
            if (freezeTaskInfo != null) {
                return createTaskReason(freezeTaskInfo, ReasonType.FREEZE);
            }

            //CASE 7. 未知
            final Map<String, Object> data = SystemInfoUtils.getAnrSystemInfo();
            // The head message's block time, or -1 when nothing is pending.
            long blockTime = ACUtils.isCollectionEmpty(pendingTaskInfoList) ? -1 : pendingTaskInfoList.get(0).getBlockTime();
            // Unknown needs either system ANR data or a positive head block time; the block time
            // is put into a copy of the system data.
            if (!ACUtils.isMapEmpty(data) || blockTime > 0) {
                final HashMap<String, Object> temp = new HashMap<>(data);
                temp.put("block", blockTime);
                return new ReasonInfo(ReasonType.UNKNOWN, temp);
            }

            //CASE 8. 误报
            return new ReasonInfo(ReasonType.MISREPORTED);
        } finally {
            // The cost is logged only in test mode, on every exit path including the early
            // returns.
            if (ACUtils.isTestMode()) {
                final long endTime = SystemClock.uptimeMillis();
                ACLog.debug("analyseReason, cost = " + (endTime - startTime));
            }
        }
    }

    /**
     * A null task or a null type counts as not huge.
     */
    static boolean isHugeTask(@Nullable TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.getType() != null && taskInfo.getType().isHuge();
    }

    static boolean isFreezeTask(@Nullable TaskInfo taskInfo) {
        return taskInfo != null && TaskType.FREEZE.equals(taskInfo.getType());
    }

    /**
     * Returns the most frequent pending-task signature only when at least 20 tasks are pending and
     * its count reaches a third of the list size, using integer division. Example: 25 pending
     * tasks give a threshold of 8.
     */
    @Nullable
    public static RepeatPendingInfo findRepeatPendingInfo(List<PendingTaskInfo> pendingTaskInfoList) {
        if (!ACUtils.isCollectionEmpty(pendingTaskInfoList) && pendingTaskInfoList.size() >= 20) {
            Map<String, RepeatPendingInfo> signatureMap = new HashMap<>();
            for (final PendingTaskInfo taskInfo : pendingTaskInfoList) {
                if (taskInfo == null) {
                    continue;
                }
                final String describe = ReasonUtils.describeTask(taskInfo);
                RepeatPendingInfo repeatTaskInfo = signatureMap.get(describe);
                // The first sighting of a signature only creates its entry; later sightings
                // increment it.
                if (repeatTaskInfo == null) {
                    signatureMap.put(describe, new RepeatPendingInfo(describe));
                    continue;
                }
                repeatTaskInfo.increment();
            }

            // Reachable only when every entry was null.
            if (ACUtils.isMapEmpty(signatureMap)) {
                return null;
            }

            List<RepeatPendingInfo> repeatTaskInfoList = new ArrayList<>(signatureMap.values());
            // Sorted by count, largest first; among equal counts the order follows the HashMap's
            // iteration and is not fixed.
            Collections.sort(repeatTaskInfoList, new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    final RepeatPendingInfo left = (RepeatPendingInfo) o1;
                    final RepeatPendingInfo right = (RepeatPendingInfo) o2;
                    return right.count - left.count;
                }
            });

            final RepeatPendingInfo maxTaskInfo = repeatTaskInfoList.get(0);
            if (maxTaskInfo.count >= pendingTaskInfoList.size() / 3) {
                return maxTaskInfo;
            }
        }
        return null;
    }

    @NonNull
    private static ReasonInfo createBarrierReason(final PendingTaskInfo barrierTaskInfo) {
        final Map<String, Object> data = new HashMap<>();
        data.put("index", barrierTaskInfo.getIndex());

        final Message message = barrierTaskInfo.getCopyMessageObj();
        // For a sync barrier, Android keeps the barrier token in arg1; without a copied message
        // the token is reported as 0.
        final int token = message == null ? 0 : message.arg1;
        data.put("token", token);
        data.put("block", barrierTaskInfo.getBlockTime());
        return new ReasonInfo(ReasonType.BARRIER, ReasonUtils.describeTask(barrierTaskInfo), data);
    }

    @NonNull
    private static ReasonInfo createDeadLockReason(@NonNull final Map<Thread, LostThreadInfo> deadLockThreads) {
        final Map<String, Object> stringLostThreadInfoMap = new HashMap<>();
        // Keys are consecutive indices as strings, in the order the map's values are iterated.
        int i = 0;
        for (LostThreadInfo threadInfo : deadLockThreads.values()) {
            stringLostThreadInfoMap.put(String.valueOf(i), new LostThreadSummaryInfo(threadInfo.getName(), threadInfo.getStackTraceElements(), true));
            i++;
        }
        return new ReasonInfo(ReasonType.DEADLOCK, stringLostThreadInfoMap);
    }

    @NonNull
    private static ReasonInfo createTaskReason(@NonNull final TaskInfo taskInfo, final ReasonType type) {
        final Map<String, Object> data = new HashMap<>();
        data.put("isRunning", taskInfo instanceof RunningTaskInfo);
        data.put("index", taskInfo.getStartIndex());
        data.put("duration", taskInfo.getWallDuration());
        final String msg = taskInfo.getMessageStr();
        data.put("message", msg);
        // True only for messages that begin with "IdleHandler:".
        data.put("fromIdleHandler", !TextUtils.isEmpty(msg) && msg.startsWith("IdleHandler:"));

        final List<StackTraceInfo> threadStackList = taskInfo.getThreadStackList();
        StackSimilarityAnalyzer lineAnalyzer = new StackSimilarityAnalyzer(threadStackList);

        // The repeated stack found across the sampled stacks, matched against the message string,
        // feeds both the intensive check and the choice of business line.
        final StackInfo messageStackInfo = lineAnalyzer.findRepeatedStack(taskInfo.getMessageStr());
        data.put("stackInfo", messageStackInfo);
        data.put("isIntensive", IntensiveTaskManager.isIntensive(taskInfo, messageStackInfo));

        //找到一段最有可能是指向业务调用的线
        final StackTraceElement bizElement = lineAnalyzer.getSimilarStackElement(messageStackInfo);
        String signature = ReasonInfo.UNKNOWN.toString();
        final String msg2 = taskInfo.getMessageStr();
        // The signature is the formatted message, then "|component" when a component is present,
        // then "|class.method" from the business line, each part passed through simplifyClassName;
        // for example, message M with component C gives "M|C|" followed by the simplified class
        // and method.
        signature = ReasonUtils.formatIdleHandler(msg2);
        final String componentName = taskInfo.getComponentName();
        if (!TextUtils.isEmpty(componentName)) {
            signature += "|" + componentName;
        }
        if (bizElement != null) {
            signature += "|" + ACUtils.simplifyClassName(bizElement.getClassName()) + "." + ACUtils.simplifyClassName(bizElement.getMethodName());
        }
        return new ReasonInfo(type, signature, data);
    }
}
