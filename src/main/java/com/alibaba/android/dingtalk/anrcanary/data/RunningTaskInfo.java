/*
 * Snapshot of the main thread's current task as a TaskInfo, built once with every value fixed
 * except the component name. The wall duration comes from the two stamps, so it measures how long
 * the task had run when it was looked at, not how long it will run in the end. The sample list is
 * never null. setComponentName is the only mutator, and it returns the same object so it can be
 * chained after construction.
 */
package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.Collections;
import java.util.List;

/**
 * What the main thread is doing right now (a message still running, or an idle gap still going
 * on): its start, the time it was looked at, the samples so far and the main thread's stack at
 * that moment.
 */
public class RunningTaskInfo implements TaskInfo {
    private final long startTime;
    private final long startThreadTime;
    private final long currentTime;
    private final int startIndex;
    private final TaskType type;
    private final String messageStr;
    private final boolean debugging;
    private final List<StackTraceInfo> threadStackList;
    private final StackTraceInfo mainThreadStack;
    /**
     * Not set by the constructor; it stays null until setComponentName is called.
     */
    private String componentName;

    public RunningTaskInfo(long startUptime, long startThreadTime, long currentUptime, int index, TaskType type,
                           String message, boolean debugging, List<StackTraceInfo> stackTraces,
                           StackTraceInfo mainThreadStack) {
        this.startTime = startUptime;
        this.startThreadTime = startThreadTime;
        this.currentTime = currentUptime;
        this.startIndex = index;
        this.type = type;
        this.messageStr = message;
        this.debugging = debugging;
        // A null argument becomes the immutable empty list, so callers can iterate without a null
        // check but must not add to it. A non-null list is kept as the same reference.
        this.threadStackList = stackTraces == null ? Collections.<StackTraceInfo>emptyList() : stackTraces;
        this.mainThreadStack = mainThreadStack;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartThreadTime() {
        return startThreadTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public boolean isDebugging() {
        return debugging;
    }

    public StackTraceInfo getMainThreadStack() {
        return mainThreadStack;
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public TaskInfo setComponentName(String component) {
        this.componentName = component;
        return this;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public long getWallDuration() {
        // In the unit of the two stamps; for example, a start of 1000 and a current time of 6500
        // give 5500.
        return currentTime - startTime;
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
