/*
 * Watches main-looper message dispatch through a LooperMonitor listener and builds a rolling
 * history of task records. Runs of ordinary messages merge into one open AGGREGATE record until
 * the aggregate window passes. Huge messages, key messages and long idle gaps each get their own
 * record, with main-thread stacks taken from a StackSampler by time range and classified as
 * freeze, huge or fake idle. The looper callbacks and the public getters share all state under the
 * instance monitor. start must run before anything is recorded. Records are expired whenever one
 * is added or the history is read, and freeze records are posted to the sub-thread handler for
 * reporting.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.stack.DefaultStackTraceGetter;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskType;
import com.alibaba.android.dingtalk.anrcanary.reason.ANRReasonResolver;
import com.alibaba.android.dingtalk.anrcanary.sampler.StackSampler;
import com.alibaba.android.dingtalk.anrcanary.utils.DeadLockDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class HistoryTaskRecorder {
    /**
     * Lets start ignore repeat calls.
     */
    private boolean started = false;
    /**
     * Longest span in ms that one AGGREGATE record may cover; it is read from config in start.
     */
    private int aggregateWindow;
    /**
     * Despite its name, this holds the huge-task minimum; it is both the huge-message threshold
     * and the minimum length of a fake idle gap.
     */
    private int minIdleDuration;
    /**
     * Gaps between messages no longer than this many ms are not recorded as idle.
     */
    private int idleThreshold;
    /**
     * Kept oldest first, so recycleExpiredTasks can drop expired records from the head.
     */
    private final LinkedList<HistoryTaskInfo> history = new LinkedList<>();

    /**
     * The start fields describe the running message, and the last fields describe where the
     * previous message ended. The last fields stay 0 until the first message end.
     */
    private long startUptime = 0L;
    private long startThreadTime = 0L;
    private long lastUptime = 0L;
    private long lastThreadTime = 0L;
    /**
     * Advanced once per message, once per idle gap and once per getCurrentTaskInfo call made
     * outside a message.
     */
    private int messageIndex = 0;
    private String activeMessage;
    /**
     * The open aggregate record, or null when none is open; onMessageStart opens one when none is
     * pending.
     */
    private HistoryTaskInfo currentTask;
    /**
     * True between onMessageStart and onMessageEnd; the getters choose their branch from it.
     */
    private volatile boolean inMessage = false;

    private final LooperMonitor.LooperListener looperListener = new LooperMonitor.LooperListener() {
        @Override
        public void onEnd() {
            onMessageEnd();
        }

        @Override
        public void onStart(String message) {
            onMessageStart(message);
        }
    };

    /**
     * The idle gap before this message is recorded first, from the previous end times. The index
     * is advanced after that, so this message gets a higher index than the idle record.
     */
    private void onMessageStart(String message) {
        synchronized (this) {
            inMessage = true;
            startUptime = SystemClock.uptimeMillis();
            startThreadTime = SystemClock.currentThreadTimeMillis();

            createIdleTaskInfo(startUptime, startThreadTime, lastUptime, lastThreadTime);
            // Tells the sampler this message began, passing true; the end paths call it again with
            // false.
            stackSampler.beginMessage(message, true);
            advanceIndex();
            if (currentTask == null) {
                currentTask = HistoryTaskInfo.obtain(
                        startUptime, startThreadTime, messageIndex, message);
            }
            activeMessage = message;
        }
    }

    private void onMessageEnd() {
        synchronized (this) {
            // The previous end times are kept because a closed aggregate ends where the previous
            // message ended, not at this one.
            final long previousUptime = lastUptime;
            final long previousThreadTime = lastThreadTime;
            lastUptime = SystemClock.uptimeMillis();
            lastThreadTime = SystemClock.currentThreadTimeMillis();
            if (currentTask != null) {
                // A message is huge when its wall time reaches the huge-task minimum and no
                // debugger is attached; e.g. with a minimum of 200, a message from 1000 to 1300 is
                // huge.
                final boolean isHugeTask = lastUptime - startUptime >= minIdleDuration
                        && !ACUtils.isDebuggerAttached();
                final boolean isKeyMessage = isKeyMessage(activeMessage);
                final TaskType type;
                if (isHugeTask) {
                    type = isKeyMessage ? TaskType.HUGE_KEY : TaskType.HUGE;
                } else if (isKeyMessage) {
                    type = TaskType.KEY;
                } else {
                    // An ordinary message joins the open aggregate. Once the aggregate spans
                    // aggregateWindow or more, from its start to this message's end, it is closed
                    // at the previous end with index messageIndex-1, and a new one opens at this
                    // message. For example, with a window of 300, an aggregate that began at 1000
                    // closes when a message ends at 1310.
                    if (lastUptime - currentTask.getStartTime() >= aggregateWindow) {
                        String message = activeMessage;
                        currentTask.setEndInfo(previousUptime, previousThreadTime,
                                TaskType.AGGREGATE, messageIndex - 1, Collections.<StackTraceInfo>emptyList());
                        recordTask(currentTask);

                        currentTask = HistoryTaskInfo.obtain(
                                startUptime, startThreadTime, messageIndex, message);
                    }
                    stackSampler.beginMessage(activeMessage, false);

                    inMessage = false;
                    // The early return skips stack collection, so the sampler call and the reset
                    // of inMessage are repeated here.
                    return;
                }

                ArrayList<StackTraceInfo> stackTrades = this.stackSampler.getStackTracesBetween(
                        startUptime, lastUptime);
                // in freeze test mode keep only the first and the last samples
                if (ACUtils.testFreeze && ACUtils.isTestMode() && stackTrades.size() >= 5) {
                    // The loop removes from the high index down so the items not yet visited never
                    // shift; e.g. 6 samples lose indexes 4, 3, 2 and 1, keeping 0 and 5.
                    for (int i = stackTrades.size() - 2; i > 0; i--) {
                        stackTrades.remove(i);
                    }
                }
                final HistoryTaskInfo historyTaskInfo;
                // If the open aggregate began with this very message, it becomes this message's
                // own record, and freeze is judged from the aggregate's start. Otherwise the
                // aggregate holds only earlier messages, so it is closed and a new record covers
                // this message alone.
                if (currentTask.getStartIndex() == messageIndex) {
                    TaskType realType = type;
                    // Only huge types can turn into FREEZE; KEY stays as it is.
                    if (realType != null && realType.isHuge()) {
                        boolean isFreeze = isFreeze(stackTrades,
                                currentTask.getStartTime(), lastUptime);
                        realType = isFreeze ? TaskType.FREEZE : realType;
                    }
                    currentTask.setEndInfo(lastUptime, lastThreadTime, realType, messageIndex, stackTrades);
                    historyTaskInfo = currentTask;
                } else {
                    currentTask.setEndInfo(previousUptime, previousThreadTime,
                            TaskType.AGGREGATE, messageIndex - 1, Collections.<StackTraceInfo>emptyList());
                    recordTask(currentTask);

                    TaskType realType = type;
                    if (realType != null && realType.isHuge()) {
                        boolean isFreeze = isFreeze(stackTrades, startUptime, lastUptime);
                        realType = isFreeze ? TaskType.FREEZE : realType;
                    }
                    historyTaskInfo = HistoryTaskInfo.obtain(startUptime, lastUptime,
                            startThreadTime, lastThreadTime,
                            messageIndex, messageIndex, realType, activeMessage, stackTrades);
                }
                recordTask(historyTaskInfo);
                // After a huge or key message no aggregate is open, so the next onMessageStart
                // opens a fresh one.
                currentTask = null;
            }
            stackSampler.beginMessage(activeMessage, false);
            inMessage = false;
        }
    }

    private void createIdleTaskInfo(long startUptime, long startTreadTime,
                                    long lastUptime, long lastThreadTime) {
        // Both end times are 0 until the first message end, so no idle gap is recorded before it.
        if (lastUptime > 0 && lastThreadTime > 0) {
            long deltaTime = startUptime - lastUptime;
            // A short gap returns before the index is advanced, so it uses no index.
            if (deltaTime <= idleThreshold) {
                return;
            }
            advanceIndex();

            ArrayList<StackTraceInfo> stackTraces = stackSampler.getStackTracesBetween(lastUptime, startUptime);

            if (ACUtils.isTestMode()) {
                ACLog.debug("createIdleTaskInfo, stackSize = " + stackTraces.size() + ", duration = " + deltaTime);
            }
            if (ACUtils.testFreeze && ACUtils.isTestMode() && stackTraces.size() >= 5) {
                for (int i = stackTraces.size() - 2; i > 0; i--) {
                    stackTraces.remove(i);
                }
            }

            // A gap counts as fake idle when the looper looked idle but the sampled stacks show a
            // busy main thread. Such a gap is recorded as HUGE or FREEZE under the message
            // "fakeIdle".
            final boolean isFakeIdle = isFakeIdle(stackTraces, lastUptime, startUptime);
            if (ACUtils.isTestMode()) {
                ACLog.debug("createIdleTaskInfo, isFakeIdle = " + isFakeIdle);
            }

            final HistoryTaskInfo idleTask;
            if (isFakeIdle) {
                boolean isFreeze = isFreeze(stackTraces, lastUptime, startUptime);
                if (ACUtils.isTestMode()) {
                    ACLog.debug("createIdleTaskInfo, isFreeze = " + isFreeze);
                }
                idleTask = HistoryTaskInfo.obtain(lastUptime, startUptime,
                        lastThreadTime, startTreadTime,
                        messageIndex, messageIndex, isFreeze ? TaskType.FREEZE : TaskType.HUGE,
                        "fakeIdle", stackTraces);
            } else {
                // common idle task
                idleTask = HistoryTaskInfo.obtain(lastUptime, startUptime,
                        lastThreadTime, startTreadTime,
                        messageIndex, messageIndex, TaskType.IDLE,
                        "", Collections.<StackTraceInfo>emptyList());
                // For a real idle gap of 5000 ms or more, the wall time is split into the blocked
                // time from DeadLockDetector and the rest. If the rest is over 5000, the wall
                // duration becomes the blocked part and the rest is stored as coarse freeze; e.g.
                // wall 9000 with blocked 2000 becomes wall 2000 with coarse 7000.
                long wallDuration = idleTask.getWallDuration();
                if (wallDuration >= 5000L) {
                    long blockedDuration = DeadLockDetector.getBlockedDuration(wallDuration, stackTraces);
                    long coarseFreezeDuration = wallDuration - blockedDuration;
                    if (coarseFreezeDuration > 5000L) {
                        idleTask.setCoarseFreezeDuration(coarseFreezeDuration);
                        idleTask.setWallDuration(blockedDuration);
                    }
                }
            }
            // An open aggregate is closed at the previous end, with the index before the idle gap,
            // and recorded before the idle record so the history stays in time order.
            if (currentTask == null) {
                recordTask(idleTask);
            } else {
                this.currentTask.setEndInfo(lastUptime, lastThreadTime,
                        TaskType.AGGREGATE, messageIndex - 1, Collections.<StackTraceInfo>emptyList());
                recordTask(this.currentTask);
                recordTask(idleTask);
                currentTask = null;
            }
        }
    }

    /**
     * Snapshot of an idle gap that is still in progress, using stacks from the gap's start onward.
     * It uses the same fake-idle and freeze tests as createIdleTaskInfo but without the
     * coarse-freeze split, and every variant includes a fresh main-thread stack.
     */
    private RunningTaskInfo createIdleRunningTaskInfo(long startUptime, long startTreadTime, long endUptime) {
        ArrayList<StackTraceInfo> stackTraces = stackSampler.getStackTracesBetween(startUptime, Long.MAX_VALUE);
        if (ACUtils.isTestMode()) {
            ACLog.debug("createIdleRunningTaskInfo, stackSize = " + stackTraces.size() + ", duration = " + (endUptime - startUptime));
        }
        final boolean isFakeIdle = isFakeIdle(stackTraces, startUptime, endUptime);
        if (ACUtils.isTestMode()) {
            ACLog.debug("createIdleRunningTaskInfo, isFakeIdle = " + isFakeIdle);
        }
        final RunningTaskInfo idleTaskInfo;
        if (isFakeIdle) {
            boolean isFreeze = isFreeze(stackTraces, startUptime, endUptime);
            if (ACUtils.isTestMode()) {
                ACLog.debug("createIdleRunningTaskInfo, isFreeze = " + isFreeze);
            }
            if (isFreeze) {
                idleTaskInfo = new RunningTaskInfo(startUptime, startTreadTime, endUptime,
                        messageIndex, TaskType.FREEZE,
                        "fakeIdle", ACUtils.isDebuggerAttached(), stackTraces,
                        captureMainThreadStack(startUptime));
            } else {
                idleTaskInfo = new RunningTaskInfo(startUptime, startTreadTime, endUptime,
                        messageIndex, TaskType.HUGE,
                        "fakeIdle", ACUtils.isDebuggerAttached(), stackTraces,
                        captureMainThreadStack(startUptime));
            }
        } else {
            idleTaskInfo = new RunningTaskInfo(startUptime, startTreadTime, endUptime,
                    messageIndex, TaskType.IDLE,
                    "", ACUtils.isDebuggerAttached(), Collections.<StackTraceInfo>emptyList(),
                    captureMainThreadStack(startUptime));
        }
        return idleTaskInfo;
    }

    /**
     * Inside a message, FREEZE takes precedence; otherwise the message is huge when it is strictly
     * longer than the configured huge minimum, then key or normal. Outside a message, a gap
     * shorter than the idle minimum is reported as LOOPER, and a longer one as an idle snapshot.
     * Each call outside a message advances the index.
     */
    public synchronized RunningTaskInfo getCurrentTaskInfo() {
        long currentUptime = SystemClock.uptimeMillis();
        RunningTaskInfo taskInfo;
        if (this.inMessage) {
            ArrayList<StackTraceInfo> stackTraces = this.stackSampler.
                    getStackTracesBetween(startUptime, Long.MAX_VALUE);
            boolean isFreeze = isFreeze(stackTraces, startUptime, currentUptime);
            boolean isKeyMessage = isKeyMessage(activeMessage);
            boolean isHugeTask = currentUptime - startUptime >
                    ConfigAccessor.getHugeTaskMinDuration()
                    && !ACUtils.isDebuggerAttached();
            TaskType type;
            if (isFreeze) {
                type = TaskType.FREEZE;
            } else {
                if (isHugeTask) {
                    type = isKeyMessage ? TaskType.HUGE_KEY : TaskType.HUGE;
                } else {
                    type = isKeyMessage ? TaskType.KEY : TaskType.NORMAL;
                }
            }
            taskInfo = new RunningTaskInfo(startUptime, startThreadTime, currentUptime,
                    messageIndex, type, activeMessage, ACUtils.isDebuggerAttached(),
                    stackTraces, captureMainThreadStack(lastUptime));
        } else {
            if (currentUptime - lastUptime < ConfigAccessor.getIdleTaskMinDuration()) {
                advanceIndex();
                taskInfo = new RunningTaskInfo(lastUptime, lastThreadTime, currentUptime,
                        messageIndex, TaskType.LOOPER,
                        "", ACUtils.isDebuggerAttached(), Collections.<StackTraceInfo>emptyList(),
                        captureMainThreadStack(lastUptime));
            } else {
                advanceIndex();
                taskInfo = createIdleRunningTaskInfo(lastUptime, lastThreadTime, currentUptime);
            }
        }
        attachComponentName(taskInfo);
        return taskInfo;
    }


    /**
     * Drops records from the head while they ended more than 20000 ms ago, and stops at the first
     * newer record. Removed records get recycle() called on them; getHistoryTasks hands out copies
     * rather than the stored objects.
     */
    @SuppressWarnings("ConstantConditions")
    private synchronized void recycleExpiredTasks() {
        if (ACUtils.isCollectionEmpty(history)) {
            return;
        }
        final long recycleDelay = 20000;
        long currentUptime = SystemClock.uptimeMillis();
        HistoryTaskInfo task = history.get(0);
        while (task != null && currentUptime - task.getEndTime() > recycleDelay) {
            history.remove(0);
            task.recycle();
            task = history.isEmpty() ? null : history.get(0);
        }
    }

    /**
     * Reads the thread state before and after taking the stack and passes both, with the capture
     * time and the given fence, at index 0.
     */
    static StackTraceInfo captureMainThreadStack(long fence) {
        Thread thread = Looper.getMainLooper().getThread();
        long currentTime = SystemClock.uptimeMillis();
        Thread.State lastState = thread.getState();
        AnnotatedStackTraceElement[] stackTraceArray = DefaultStackTraceGetter.getInstance().getAnnotatedThreadStackTrace(thread);
        return StackTraceInfo.obtain(0, stackTraceArray, lastState, thread.getState(), currentTime, fence);
    }

    /**
     * The clamp turns an overflow to 0: Integer.MAX_VALUE + 1 wraps to MIN_VALUE, and max then
     * gives 0.
     */
    private void advanceIndex() {
        messageIndex = Math.max(0, messageIndex + 1);
    }

    /**
     * Returns true only when the gap reaches the huge minimum, no debugger is attached, samples
     * exist, and at least one non-null sample is a busy stack.
     */
    private boolean isFakeIdle(ArrayList<StackTraceInfo> stackTraces,
                               long startTime, long endTime) {
        // check duration
        if (endTime - startTime < minIdleDuration) {
            return false;
        }

        // check debugger
        if (ACUtils.isDebuggerAttached()) {
            return false;
        }

        // check empty
        if (ACUtils.isCollectionEmpty(stackTraces)) {
            return false;
        }

        // check busy stack
        for (StackTraceInfo stackInfo : stackTraces) {
            if (stackInfo == null) {
                continue;
            }
            boolean isBusyStack = DeadLockDetector.isBusyStack(
                    stackInfo.getStackTraceElements());
            if (isBusyStack) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs no debugger and at least 5000 ms; a long span with no samples at all counts as freeze.
     * Each sample is tested against the previous sample's wall time. After the loop, both the wall
     * time and the interval come from the last sample, and it is a freeze if interval × factor × 2
     * ≤ duration − wall. For example, with interval 300 and factor 1.5 the limit is 900, so
     * duration 6000 with wall 5000 gives 1000, which is a freeze.
     */
    private static boolean isFreeze(ArrayList<StackTraceInfo> stackTraces,
                                    long startTime, long endTime) {
        if (ACUtils.isDebuggerAttached()) {
            return false;
        }

        long duration = endTime - startTime;
        if (duration < 5000L) {
            return false;
        }

        if (ACUtils.isCollectionEmpty(stackTraces)) {
            return true;
        }

        long maxFreezeDuration = 0L;
        long maxInterval = 0L;
        for (StackTraceInfo stackInfo : stackTraces) {
            if (DeadLockDetector.isSuspendedInterval(duration, maxFreezeDuration, stackInfo)) {
                return true;
            }
            maxFreezeDuration = stackInfo.getWallTime();
            maxInterval = stackInfo.getInterval();
        }

        float intervalExtendFactor = ConfigAccessor.getStackSamplerIntervalExtendFactor();
        if (maxInterval * intervalExtendFactor * 2.f <= duration - maxFreezeDuration) {
            return true;
        }

        return false;
    }

    /**
     * The sampling interval is read when the recorder is constructed, not in start.
     */
    private final StackSampler stackSampler = new StackSampler(Looper.getMainLooper().getThread(),
            ConfigAccessor.getStackSamplerInterval());

    /**
     * Messages from ActivityThread$H, the framework handler for component lifecycle, count as key.
     */
    private static boolean isKeyMessage(String message) {
        return !TextUtils.isEmpty(message) && message.contains("ActivityThread$H");
    }

    /**
     * Expires old records first, then stamps the debugger flag and component name before
     * appending. Freeze records are posted to the sub-thread handler, so reporting runs off this
     * thread.
     */
    private synchronized void recordTask(HistoryTaskInfo taskInfo) {
        recycleExpiredTasks();
        taskInfo.setDebugging(ACUtils.isDebuggerAttached());
        attachComponentName(taskInfo);
        history.add(taskInfo);
        if (taskInfo.isFreezeTask()) {
            FreezeReportTask runnable = new FreezeReportTask(taskInfo);
            ConfigAccessor.getSubThreadHandler().post(runnable);
        }
    }

    /**
     * Only huge or freeze records get a reason name, resolved from the message text and stacks;
     * other types are left unchanged.
     */
    private static void attachComponentName(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        TaskType taskType = taskInfo.getType();
        if (taskType == null) {
            return;
        }

        if (taskType.isHuge() || taskType.isFreeze()) {
            List<StackTraceInfo> stackInfoList = taskInfo.getThreadStackList();
            String reasonName = ANRReasonResolver.resolveReasonName(taskInfo.getMessageStr(), stackInfoList);
            taskInfo.setComponentName(reasonName);
        }
    }

    /**
     * Returns copies, so the recycling of stored records cannot affect callers. The open aggregate
     * is added as a copy closed at lastUptime, and its end index leaves out a message that is
     * still running; the live aggregate itself is not changed.
     */
    public synchronized List<HistoryTaskInfo> getHistoryTasks() {
        recycleExpiredTasks();
        if (history.isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<HistoryTaskInfo> result = new ArrayList<>();
        for (HistoryTaskInfo task : history) {
            if (task == null) {
                continue;
            }
            HistoryTaskInfo next = new HistoryTaskInfo();
            next.copyFrom(task);
            result.add(next);
        }
        if (this.currentTask != null) {
            HistoryTaskInfo aggregate = new HistoryTaskInfo();
            aggregate.copyFrom(this.currentTask);
            int endIndex = inMessage ? messageIndex - 1 : messageIndex;
            aggregate.setEndInfo(lastUptime, lastThreadTime,
                    TaskType.AGGREGATE, endIndex, Collections.<StackTraceInfo>emptyList());
            result.add(aggregate);
        }
        return result;
    }

    /**
     * Thresholds are read once here. The sampler is started before the looper listener is
     * registered.
     */
    final void start() {
        if (started) {
            ACLog.info("HistoryTaskRecorder, repeat start!");
            return;
        }
        started = true;
        aggregateWindow = ConfigAccessor.getAggregateMaxDuration();
        minIdleDuration = ConfigAccessor.getHugeTaskMinDuration();
        idleThreshold = ConfigAccessor.getIdleTaskMinDuration();

        stackSampler.start();
        LooperMonitor.getInstance().addTask(this.looperListener);
    }

}
