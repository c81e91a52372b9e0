/*
 * Holds one finished main-thread task of the history in a pooled, mutable object. A task is opened
 * by the short obtain with its start times, start index and message, and closed by setEndInfo with
 * its end times, type, end index and stack samples; the long obtain does both at once. Wall and
 * CPU durations are derived from the stored times, and reset puts every field back to its default
 * so a recycled instance carries nothing over from its last use.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ObjectPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A finished main-thread task of the history (a message, an aggregate of short messages, or an
 * idle gap): its times, message indices, type, message text and the stack samples taken during
 * it. Pooled: obtain, then recycle when it leaves the history.
 */
public class HistoryTaskInfo extends ObjectPool.Poolable implements TaskInfo {
    long startTime;
    long endTime;
    long startThreadTime;
    long endThreadTime;
    int startIndex;
    int endIndex;
    TaskType type;
    String messageStr;
    String componentName;
    boolean debugging;
    /** Set when the wall duration is not endTime - startTime (an idle gap split into a coarse freeze). */
    long wallDuration = -1;
    long coarseFreezeDuration;
    List<StackTraceInfo> threadStackList = Collections.emptyList();

    public HistoryTaskInfo() {
    }

    /** An open task: started, not ended yet. */
    public static HistoryTaskInfo obtain(long startUptime, long startThreadTime, int startIndex, String message) {
        HistoryTaskInfo info = ObjectPool.obtain(HistoryTaskInfo.class);
        info.startTime = startUptime;
        info.startThreadTime = startThreadTime;
        info.startIndex = startIndex;
        // Until setEndInfo runs, the task spans only its first message, so the end index starts
        // equal to the start index.
        info.endIndex = startIndex;
        info.messageStr = message;
        return info;
    }

    public static HistoryTaskInfo obtain(long startUptime, long endUptime, long startThreadTime, long endThreadTime,
                                         int startIndex, int endIndex, TaskType type, String message,
                                         List<StackTraceInfo> stackTraces) {
        HistoryTaskInfo info = obtain(startUptime, startThreadTime, startIndex, message);
        info.setEndInfo(endUptime, endThreadTime, type, endIndex, stackTraces);
        return info;
    }

    /** Closes the task. */
    public void setEndInfo(long endUptime, long endThreadTime, TaskType type, int endIndex, List<StackTraceInfo> stackTraces) {
        this.endTime = endUptime;
        this.endThreadTime = endThreadTime;
        this.type = type;
        this.endIndex = endIndex;
        // A null sample list becomes the empty list, so getThreadStackList never hands back null
        // after a task is closed.
        this.threadStackList = stackTraces == null ? Collections.<StackTraceInfo>emptyList() : stackTraces;
    }

    /** Copies the other task; the stack samples are copied too, so the copy outlives a recycle. */
    public void copyFrom(HistoryTaskInfo other) {
        startTime = other.startTime;
        endTime = other.endTime;
        startThreadTime = other.startThreadTime;
        endThreadTime = other.endThreadTime;
        startIndex = other.startIndex;
        endIndex = other.endIndex;
        type = other.type;
        messageStr = other.messageStr;
        componentName = other.componentName;
        debugging = other.debugging;
        wallDuration = other.wallDuration;
        coarseFreezeDuration = other.coarseFreezeDuration;
        ArrayList<StackTraceInfo> stacks = new ArrayList<>();
        for (StackTraceInfo info : other.threadStackList) {
            stacks.add(StackTraceInfo.copyFrom(info));
        }
        threadStackList = stacks;
    }

    @Override
    public void reset() {
        startTime = 0;
        endTime = 0;
        startThreadTime = 0;
        endThreadTime = 0;
        startIndex = 0;
        endIndex = 0;
        type = null;
        messageStr = null;
        componentName = null;
        debugging = false;
        // Back to -1 rather than 0, because 0 would be read as a real override meaning a
        // zero-length task.
        wallDuration = -1;
        coarseFreezeDuration = 0;
        // Only the reference is dropped here; the samples of the old list are not touched by this
        // method.
        threadStackList = Collections.emptyList();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCpuDuration() {
        // CPU time the main thread spent on the task, from the thread-time clock; for example, a
        // start of 40 and an end of 70 give 30. It is only meaningful once setEndInfo has set the
        // end thread time.
        return endThreadTime - startThreadTime;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public boolean isDebugging() {
        return debugging;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    /** A task whose type is a freeze (FREEZE or HUGE_FREEZE). */
    public boolean isFreezeTask() {
        // An open task has no type yet, so it counts as not a freeze.
        return type != null && type.isFreeze();
    }

    public void setWallDuration(long wallDuration) {
        this.wallDuration = wallDuration;
    }

    public long getCoarseFreezeDuration() {
        return coarseFreezeDuration;
    }

    public void setCoarseFreezeDuration(long coarseFreezeDuration) {
        this.coarseFreezeDuration = coarseFreezeDuration;
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public TaskInfo setComponentName(String component) {
        this.componentName = component;
        // Returns this instance so the call can be chained on the TaskInfo.
        return this;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public long getWallDuration() {
        // With no override, the duration is the span of the uptime stamps; for example, a start of
        // 1000 and an end of 1250 give 250. After setWallDuration(100) it gives 100 instead,
        // whatever the stamps say.
        return wallDuration >= 0 ? wallDuration : endTime - startTime;
    }

    @Override
    public TaskType getType() {
        return type;
    }

    @Override
    public String getMessageStr() {
        return messageStr;
    }

    @Override
    public List<StackTraceInfo> getThreadStackList() {
        return threadStackList;
    }
}
