package com.taobao.android.behavix.task.nativeTask;

// Stands in for com.taobao.android.behavix.task.nativeTask.BatchTask of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class BatchTask {
    public BatchTask() {
    }

    public BatchTask(Object p0) {
    }
}
