package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;

import java.util.Map;

/** The "upload" task: keeps the trigger map as its upload data; nothing is sent from this build. */
public final class UploadTask extends BehaviXTask {
    private final Map uploadData;

    public UploadTask(BehaviXTaskType behaviXTaskType, Map map) {
        super(behaviXTaskType, null, null);
        // The map is held by reference, and null stays null.
        this.uploadData = map;
    }

    public Map getUploadData() {
        return uploadData;
    }
}
