/*
 * A CountDownTimer that reports one scheduler task's remaining time through
 * DXMRVSchedulerEventHandler.sendTimerTaskMessage. The first tick only records the task's
 * settings. Later ticks store millisUntilFinished in the shared TimerTaskInfo and then send it. On
 * finish it sends 0, then UNLIMITED_TIME, and then removes the task's key from runningTasks.
 */
package com.zalnotra.android.chameleon.event;

import android.os.CountDownTimer;

import com.zalnotra.android.chameleon.Chameleon;

final class TimerTaskCountDown extends CountDownTimer {
    final DXMRVSchedulerEventHandler handler;
    final DXMRVSchedulerEventHandler.TimerTaskInfo taskInfo;
    final Chameleon chameleon;
    /**
     * Cleared by the first onTick, so that tick sends no message.
     */
    boolean firstTick = true;

    TimerTaskCountDown(DXMRVSchedulerEventHandler handler, long millisInFuture, long countDownInterval, DXMRVSchedulerEventHandler.TimerTaskInfo taskInfo, Chameleon chameleon) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
        this.taskInfo = taskInfo;
        this.chameleon = chameleon;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (this.firstTick) {
            this.firstTick = false;
            StringBuilder message = com.ali.ha.fulltrace.a_2.a("firstOnTick key: ");
            message.append(this.taskInfo.key);
            message.append("  totalTime: ");
            message.append(this.taskInfo.totalTime);
            message.append("  intervalTime: ");
            message.append(this.taskInfo.intervalTime);
            message.append("  furtherParams: ");
            // furtherParams is dereferenced here, so a null value throws on the first tick.
            message.append(this.taskInfo.furtherParams.toJSONString());
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("DXMRVSchedulerEventHandler", message.toString());
            return;
        }
        // restTime is written on the shared TimerTaskInfo before sending, so the message carries
        // this tick's value.
        this.taskInfo.restTime = millisUntilFinished;
        DXMRVSchedulerEventHandler.sendTimerTaskMessage(this.handler, this.taskInfo, this.chameleon);
    }

    @Override
    public final void onFinish() {
        // Messages go out in order: first 0, then UNLIMITED_TIME. The key is removed from
        // runningTasks only after both have been sent.
        this.taskInfo.restTime = 0L;
        DXMRVSchedulerEventHandler.sendTimerTaskMessage(this.handler, this.taskInfo, this.chameleon);
        DXMRVSchedulerEventHandler.TimerTaskInfo taskInfo = this.taskInfo;
        taskInfo.restTime = DXMRVSchedulerEventHandler.UNLIMITED_TIME;
        DXMRVSchedulerEventHandler.sendTimerTaskMessage(this.handler, taskInfo, this.chameleon);
        DXMRVSchedulerEventHandler.runningTasks.remove(this.taskInfo.key);
    }
}
