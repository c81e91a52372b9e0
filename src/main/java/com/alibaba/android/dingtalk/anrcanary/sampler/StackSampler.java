/*
 * Samples the stack of one target thread on its own "ANRCanary-Stack" HandlerThread while the
 * current message has run past the stall threshold. beginMessage marks the start of a message and
 * recycles the samples from the previous one. sampleTask checks the elapsed time, records a
 * StackTraceInfo once the threshold has passed, and reposts itself with a delay that grows on each
 * run up to 60000 ms; beginMessage resets that delay. getStackTracesBetween returns the samples
 * inside a time window. Sampling begins only after start(); beginMessage before start() only
 * records state.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.ANRCanaryCompat;
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.utils.IntensiveTaskManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 堆栈采样器
 */
public final class StackSampler {
    private final Thread targetThread;
    /**
     * All reads and writes of this list synchronize on the list itself.
     */
    private final LinkedList stackTraces = new LinkedList();
    private boolean running = false;
    /**
     * Stays -1 until the first beginMessage, so sampleTask never samples before a message has
     * started.
     */
    private long messageStartTime = -1L;
    /**
     * Grows in computeDelay and is reset to stallThresholdMs by start() and beginMessage.
     */
    private long currentDelay;
    private boolean intensive = false;
    private final long stallThresholdMs;
    private String messageText;
    private volatile HandlerThread handlerThread;
    private Handler handler;
    /**
     * 堆栈采样间隔按卡顿阈值时长作为基数进行增长，卡顿越严重，采样间隔越长
     */
    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            boolean needSample = false;
            // With a 2000 ms threshold and a message started at uptime 10000, samples are taken
            // only from uptime 12000 onward.
            if (messageStartTime > 0 && messageStartTime + stallThresholdMs <= SystemClock.uptimeMillis()) {
                needSample = true;
            }

            if (needSample) {
                StackSampler.this.sampleStack();
            }

            // The task reschedules itself whether or not it sampled, so polling continues while
            // the thread is idle.
            rescheduleSampling();
        }
    };

    public StackSampler(Thread thread, long stallThresholdMs) {
        this.targetThread = thread;
        this.stallThresholdMs = stallThresholdMs;
        this.currentDelay = stallThresholdMs;
    }

    // 开启一个Message消息
    public final void beginMessage(String msg, boolean isIntensive) {
        this.intensive = isIntensive;
        // Non-intensive messages store empty text, so computeDelay looks up "" for them.
        if (!isIntensive) {
            msg = "";
        }
        this.messageText = msg;
        LinkedList localList = this.stackTraces;
        synchronized (localList) {
            // 复用StackTraceInfo对象
            StackTraceInfo.recycle(localList);
            localList.clear();
            this.messageStartTime = SystemClock.uptimeMillis();
        }

        // If the delay had grown during the previous message, it is reset to the threshold and the
        // task is reposted. The first check for the new message then comes one threshold after it
        // starts, instead of after the long delay.
        if (this.currentDelay > stallThresholdMs) {
            currentDelay = stallThresholdMs;
            getHandler().removeCallbacks(sampleTask);
            if (running) {
                getHandler().postDelayed(sampleTask, currentDelay);
            }
        }
    }

    /**
     * Both bounds are exclusive. With a window of 1000 to 5000, a sample at 1000 is excluded and
     * one at 3000 is included.
     */
    public final ArrayList getStackTracesBetween(long startTime, long endTime) {
        ArrayList dst = new ArrayList();
        LinkedList local = stackTraces;
        synchronized (local) {
            Iterator iterator = local.iterator();
            while (iterator.hasNext()) {
                StackTraceInfo info = (StackTraceInfo) iterator.next();
                if (info != null) {
                    long time = info.getTime();
                    if (startTime < time && time < endTime) {
                        StackTraceInfo trace = StackTraceInfo.copyFrom(info);
                        dst.add(trace);
                    }
                }
            }
        }
        return dst;
    }

    public final void start() {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
            currentDelay = stallThresholdMs;
            getHandler().removeCallbacks(sampleTask);
            // The compatibility check is posted only on the first start(), with the same initial
            // delay as sampling.
            getHandler().postDelayed(compatCheckTask, currentDelay);
            getHandler().postDelayed(sampleTask, currentDelay);
        }
    }

    /**
     * 兼容模块检查
     */
    private final Runnable compatCheckTask = new Runnable() {
        @Override
        public void run() {
            // FAIL is reported as FAIL and ABOVE as NA; any other result is reported as SUCCESS,
            // each with the result's error code.
            FreeReflectionResult result = ANRCanaryCompat.getFreeReflectionResult(ACUtils.getApplicationContext());
            if (FreeReflectionResult.FAIL.equals(result)) {
                ViabilityManager.getInstance().notifyViability(ViabilityType.FREE_REFLECTION, ViabilityResult.FAIL, result.getErrorCode());
            } else if (FreeReflectionResult.ABOVE.equals(result)) {
                ViabilityManager.getInstance().notifyViability(ViabilityType.FREE_REFLECTION, ViabilityResult.NA, result.getErrorCode());
            } else {
                ViabilityManager.getInstance().notifyViability(ViabilityType.FREE_REFLECTION, ViabilityResult.SUCCESS, result.getErrorCode());
            }
        }
    };

    /**
     * It synchronizes on this, like start(), and reposts only while running.
     */
    private void rescheduleSampling() {
        synchronized (this) {
            if (running) {
                long delay = computeDelay();
                StackSampler.this.getHandler().postDelayed(sampleTask, delay);
            }
        }
    }

    /**
     * Messages that IntensiveTaskManager flags keep a factor of 1, so their delay stays where it
     * is; others use the configured factor. With a 2000 ms threshold and a factor of 2 the delays
     * run 4000, 8000, 16000, 32000, then 60000. Once the delay reaches 60000 it no longer changes.
     */
    private long computeDelay() {
        float extendFactor;
        // 根据正在处理的消息是否是耗时任务，决定采样时间间隔
        if (IntensiveTaskManager.hasIntensiveTask(messageText)) {
            extendFactor = 1f;
            if (ACUtils.isTestMode()) {
                ACLog.info("isIntensiveTask, mMessageStr = " + messageText + ", extendFactor = " + extendFactor);
            }
        } else {
            extendFactor = ConfigAccessor.getStackSamplerIntervalExtendFactor();
            if (ACUtils.isTestMode()) {
                ACLog.info("notIntensiveTask, mMessageStr = " + messageText + ", extendFactor = " + extendFactor);
            }
        }

        if (currentDelay < 60000L) {
            currentDelay = (long) Math.min(currentDelay * extendFactor, 60000.0F);
        }

        return currentDelay;
    }

    private void sampleStack() {
        long currentTimeMs = SystemClock.uptimeMillis();
        // The thread state is read both before and after capturing the stack, and both states are
        // passed to obtain.
        Thread.State threadState = targetThread.getState();
        AnnotatedStackTraceElement[] stackTraceElements = ACUtils.getThreadStackTrace(targetThread);
        LinkedList local = stackTraces;
        synchronized (local) {
            // A sample taken at or before the message start time, such as one in the same
            // millisecond as beginMessage, is dropped.
            if (currentTimeMs > messageStartTime) {
                // For a non-intensive message, the first sample in the list resets the
                // LooperMonitor printer.
                if (!intensive && local.isEmpty()) {
                    // 空闲时重置LooperPrinter
                    if (ACUtils.isTestMode()) {
                        ACLog.debug("reset printer while idle");
                    }
                    LooperMonitor.getInstance().resetPrinter();
                }
                // The delay in effect when the sample was taken is stored with it.
                StackTraceInfo trace = StackTraceInfo.obtain(currentDelay, stackTraceElements, threadState, targetThread.getState(), currentTimeMs, messageStartTime);
                local.add(trace);
            }
        }
    }

    // 每个部件持有的子线程
    private Handler getHandler() {
        // Double-checked lazy creation, locked on the class object. handlerThread is volatile so
        // the first unlocked check sees a published thread.
        if (handlerThread == null) {
            synchronized (StackSampler.class) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("ANRCanary-Stack");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

}
