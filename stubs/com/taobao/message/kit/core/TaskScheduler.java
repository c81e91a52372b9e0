// Stands in for com.taobao.message.kit.core.TaskScheduler of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.core;

public class TaskScheduler {
    public TaskScheduler() {
    }

    public java.util.concurrent.ScheduledFuture schedule(Object p0) {
        return null;
    }
}
