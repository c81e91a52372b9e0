package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;

/** The "batch" task: takes no input; nothing to run beyond the base task. */
public final class BatchTask extends BehaviXTask {
    public BatchTask(BehaviXTaskType behaviXTaskType) {
        // A batch task has no input, so both base arguments are null.
        super(behaviXTaskType, null, null);
    }
}
