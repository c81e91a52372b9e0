package com.taobao.android.behavix.task.nativeTask;

// Stands in for com.taobao.android.behavix.task.nativeTask.UploadTask of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class UploadTask {
    public UploadTask() {
    }

    public UploadTask(Object p0, java.util.Map p1) {
    }
}
