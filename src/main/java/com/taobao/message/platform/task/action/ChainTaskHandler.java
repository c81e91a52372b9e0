package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;

/**
 * Message SDK: a step of the shared node mapping block (after DefaultNodeTaskHandler) of the tree's
 * chains. Its own work is not known here, so it does what the chain's steps do when they have
 * nothing to do: it hands the task on and the node list passes through unchanged.
 */
public final class ChainTaskHandler implements TaskHandler<Object, Object> {

    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        // Binding the caller's callback unchanged hands the task on; the chain's result passes
        // through this step untouched.
        context.bindCallback(callback);
    }
}
