package com.taobao.message.platform.task.compute.remind;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;

/**
 * Message SDK: first step of chain 10008 (nothing in the app submits it), ahead of
 * ClearSessionAction. Its own work is not known here, so it hands the task on.
 */
public final class ClearSessionTask implements TaskHandler<Object, Object> {

    /**
     * The task is not read or changed before ClearSessionAction; this step only binds the callback
     * to the engine and never calls it.
     */
    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        context.bindCallback(callback);
    }
}
