// Stands in for com.taobao.android.behavix.utils.TaskExecutor of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.utils;

public class TaskExecutor {
    public TaskExecutor() {
    }

    private static TaskExecutor _instance;

    public static synchronized TaskExecutor getInstance() {
        if (_instance == null) {
            _instance = new TaskExecutor();
        }
        return _instance;
    }

    public static void post(java.lang.Runnable p0) {
    }
}
