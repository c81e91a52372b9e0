package com.taobao.message.msgboxtree.engine.helper;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskEngine;

/**
 * Callback that also keeps the task, its executor and call context.
 */

public class TaskCallHelper<T> extends FinishOnceCallback<T> {
    /**
     * Kept with the callback so code holding only this helper can still reach the task that
     * produced the results.
     */
    private Task task;
    private TaskEngine executor;
    private CallContext callContext;

    /**
     * Task call helper.
     *
     * @param task         task
     * @param callback     callback
     * @param executor     task executor
     * @param callContext  callContext
     */
    public TaskCallHelper(Task task, TaskCallback callback, TaskEngine executor, CallContext callContext) {
        // Wrapping in FinishOnceCallback lets the finish-once rule apply to the given callback.
        super(callback);
        this.task = task;
        this.executor = executor;
        this.callContext = callContext;
    }

    public final CallContext getCallContext() {
        return callContext;
    }

    public final TaskEngine getExecutor() {
        return executor;
    }

    public final Task getTask() {
        return task;
    }

}
