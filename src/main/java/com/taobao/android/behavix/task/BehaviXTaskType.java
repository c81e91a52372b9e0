/*
 * Names each kind of behaviour task; taskName is the string that config and the dispatcher compare
 * against, and taskType is 1 for every constant.
 */
package com.taobao.android.behavix.task;

public enum BehaviXTaskType {

    POPLAYER_TASK("poplayer"),
    REQUEST_TASK("request"),
    IPV_TASK("ipv"),
    BATCH_TASK("batch"),
    UPLOAD_TASK("upload"),
    FEATURE_WRITE_TASK("featureWrite"),
    MODEL_TASK("model");

    public String taskName;
    public int taskType;

    BehaviXTaskType(String taskName) {
        this.taskName = taskName;
        this.taskType = 1;
    }
}
