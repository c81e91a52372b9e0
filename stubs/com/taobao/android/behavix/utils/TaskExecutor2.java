// Stands in for com.taobao.android.behavix.utils.TaskExecutor2 of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.utils;

/**
 * Nothing submitted here ever runs; schedule returns null, not a future.
 */
public class TaskExecutor2 {
    public TaskExecutor2() {
    }

    private static TaskExecutor2 _instance;

    public void execute(Object p0) {
    }

    public static synchronized TaskExecutor2 getInstance() {
        if (_instance == null) {
            _instance = new TaskExecutor2();
        }
        return _instance;
    }

    public static void post(Object p0) {
    }

    public static void postDelayed(Object p0, long p1) {
    }

    public java.util.concurrent.ScheduledFuture schedule(Object p0, long p1) {
        return null;
    }
}
