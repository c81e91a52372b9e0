package com.alibaba.android.dingtalk.anrcanary.data;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ObjectPool;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A pooled snapshot of one thread's stack together with timing and thread state. Instances come
 * from ObjectPool and are cleared by reset when recycled.
 */
public class StackTraceInfo extends ObjectPool.Poolable {
    AppState appState;
    long time;
    long wallTime;
    /**
     * The record interval of this stack trace
     */
    long interval;
    long suspendTime;
    Thread.State threadStateBefore;
    Thread.State threadStateAfter;
    List<String> stackTrace;
    /**
     * Kept out of JSON output; only the flattened stackTrace strings are serialized.
     */
    @JSONField(serialize = false)
    private transient AnnotatedStackTraceElement[] mStackTraceElements;

    public StackTraceInfo() {
    }

    /**
     * The copy shares the element array with the source but gets its own copy of the stackTrace
     * list. A null list becomes an immutable empty list, so adding to the copy's stackTrace then
     * throws.
     */
    public static StackTraceInfo copyFrom(StackTraceInfo source) {
        if (source == null) {
            return null;
        }

        StackTraceInfo info = ObjectPool.obtain(StackTraceInfo.class);
        info.appState = AppState.copyFrom(source.appState);
        info.time = source.time;
        info.wallTime = source.wallTime;
        info.interval = source.interval;
        info.suspendTime = source.suspendTime;
        info.threadStateBefore = source.threadStateBefore;
        info.threadStateAfter = source.threadStateAfter;
        info.mStackTraceElements = source.mStackTraceElements;
        info.stackTrace = source.stackTrace == null ? Collections.<String>emptyList() : new ArrayList<>(source.stackTrace);
        return info;
    }

    public static StackTraceInfo obtain(long interval, AnnotatedStackTraceElement[] stackTraceElements, Thread.State threadStateBefore, Thread.State threadStateAfter, long sleepStart, long wallSleepStart) {
        StackTraceInfo stackTraceInfo = ObjectPool.obtain(StackTraceInfo.class);
        // Every duration is measured from one uptime reading taken here.
        long now = SystemClock.uptimeMillis();
        stackTraceInfo.time = now;
        // A wallSleepStart of 0 means no wall start was recorded, so wallTime is left at 0 instead
        // of holding the whole uptime.
        stackTraceInfo.wallTime = wallSleepStart != 0 ? now - wallSleepStart : 0;
        stackTraceInfo.interval = interval;
        stackTraceInfo.suspendTime = now - sleepStart;
        stackTraceInfo.threadStateBefore = threadStateBefore;
        stackTraceInfo.threadStateAfter = threadStateAfter;

        // A failure while reading app state must not lose the sample; appState stays null and the
        // error is logged.
        try {
            stackTraceInfo.appState = ConfigAccessor.getAppState();
        } catch (Throwable t) {
            stackTraceInfo.appState = null;
            ACLog.error(t.getLocalizedMessage(), t);
        }

        stackTraceInfo.mStackTraceElements = stackTraceElements;
        stackTraceInfo.stackTrace = ACUtils.flattenStacks(stackTraceElements);
        return stackTraceInfo;
    }

    /**
     * Recycles every element, but the list itself is neither cleared nor emptied. Callers must
     * stop using these objects afterwards, and a null element would throw.
     */
    public static void recycle(List<StackTraceInfo> list) {
        if (ACUtils.isCollectionEmpty(list)) {
            return;
        }

        for (StackTraceInfo stackTraceInfo : list) {
            stackTraceInfo.recycle();
        }
    }

    public AppState getAppState() {
        return appState;
    }

    public long getInterval() {
        return interval;
    }

    public List<String> getStackTrace() {
        return stackTrace;
    }

    /**
     * Getter method for property <tt>mStackTraceElements</tt>.
     *
     * @return property value of mStackTraceElements
     */
    @JSONField(serialize = false)
    public AnnotatedStackTraceElement[] getStackTraceElements() {
        return mStackTraceElements;
    }

    /**
     * Getter method for property <tt>suspendTime</tt>.
     *
     * @return property value of suspendTime
     */
    public long getSuspendTime() {
        return suspendTime;
    }

    /**
     * Getter method for property <tt>threadStateAfter</tt>.
     *
     * @return property value of threadStateAfter
     */
    public Thread.State getThreadStateAfter() {
        return threadStateAfter;
    }

    /**
     * Getter method for property <tt>threadStateBefore</tt>.
     *
     * @return property value of threadStateBefore
     */
    public Thread.State getThreadStateBefore() {
        return threadStateBefore;
    }

    public long getTime() {
        return time;
    }

    public long getWallTime() {
        return wallTime;
    }

    /**
     * Clears every field so that a reused pooled instance carries no data from its previous
     * sample.
     */
    @Override
    public void reset() {
        appState = null;
        time = 0;
        wallTime = 0;
        interval = 0;
        suspendTime = 0;
        threadStateBefore = null;
        threadStateAfter = null;
        stackTrace = null;
        mStackTraceElements = null;
    }

    /**
     * Setter method for property <tt>appState</tt>.
     *
     * @param appState value to be assigned to property appState
     */
    public StackTraceInfo setAppState(AppState appState) {
        this.appState = appState;
        return this;
    }

    /**
     * Setter method for property <tt>interval</tt>.
     *
     * @param interval value to be assigned to property interval
     */
    public StackTraceInfo setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Setter method for property <tt>stackTrace</tt>.
     *
     * @param stackTrace value to be assigned to property stackTrace
     */
    public StackTraceInfo setStackTrace(List<String> stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    /**
     * Setter method for property <tt>mStackTraceElements</tt>.
     *
     * @param stackTraceElements value to be assigned to property mStackTraceElements
     */
    public StackTraceInfo setStackTraceElements(AnnotatedStackTraceElement[] stackTraceElements) {
        this.mStackTraceElements = stackTraceElements;
        return this;
    }

    /**
     * Setter method for property <tt>suspendTime</tt>.
     *
     * @param suspendTime value to be assigned to property suspendTime
     */
    public StackTraceInfo setSuspendTime(long suspendTime) {
        this.suspendTime = suspendTime;
        return this;
    }

    /**
     * Setter method for property <tt>threadStateAfter</tt>.
     *
     * @param threadStateAfter value to be assigned to property threadStateAfter
     */
    public StackTraceInfo setThreadStateAfter(Thread.State threadStateAfter) {
        this.threadStateAfter = threadStateAfter;
        return this;
    }

    /**
     * Setter method for property <tt>threadStateBefore</tt>.
     *
     * @param threadStateBefore value to be assigned to property threadStateBefore
     */
    public StackTraceInfo setThreadStateBefore(Thread.State threadStateBefore) {
        this.threadStateBefore = threadStateBefore;
        return this;
    }

    /**
     * Setter method for property <tt>time</tt>.
     *
     * @param time value to be assigned to property time
     */
    public StackTraceInfo setTime(long time) {
        this.time = time;
        return this;
    }

    /**
     * Setter method for property <tt>wallTime</tt>.
     *
     * @param wallTime value to be assigned to property wallTime
     */
    public StackTraceInfo setWallTime(long wallTime) {
        this.wallTime = wallTime;
        return this;
    }
}
