package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;

/**
 * Message SDK: step of the reminder clear chain (10007) between NodeChangedOperator and
 * RemindClearOperator, which clears the unread count. Its own work is not known here, so it hands
 * the task on and the node's change data passes through unchanged.
 */
public final class RemindActionHandler implements TaskHandler<Object, Object> {

    /**
     * The change data is neither read nor altered here, so RemindClearOperator receives exactly
     * what NodeChangedOperator produced. The callback is bound to the engine, never called
     * directly.
     */
    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        context.bindCallback(callback);
    }
}
