package com.taobao.android.behavix.utils;

// Stands in for com.taobao.android.behavix.utils.TaskExecutor of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class TaskExecutor {
    public TaskExecutor() {
    }

    public static com.taobao.android.behavix.utils.TaskExecutor getInstance() {
        return null;
    }

    public static void post(java.lang.Runnable p0) {
    }
}
