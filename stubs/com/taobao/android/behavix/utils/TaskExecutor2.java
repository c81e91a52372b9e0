package com.taobao.android.behavix.utils;

// Stands in for com.taobao.android.behavix.utils.TaskExecutor2 of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class TaskExecutor2 {
    public TaskExecutor2() {
    }

    public static void getInstance() {
    }

    public static void post(Object p0) {
    }

    public static void postDelayed(Object p0, long p1) {
    }
}
