// Stand-in for com.taobao.message.kit.core.TaskScheduler of the message SDK: runs the message engine's tasks one
// after another on one background thread, in the order they were scheduled.
package com.taobao.message.kit.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "message-task");
        thread.setDaemon(true);
        return thread;
    });

    public TaskScheduler() {
    }

    public java.util.concurrent.ScheduledFuture schedule(Object task) {
        if (!(task instanceof Runnable)) {
            return null;
        }
        return EXECUTOR.schedule((Runnable) task, 0, TimeUnit.MILLISECONDS);
    }
}
