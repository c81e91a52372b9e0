package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;

/**
 * Message SDK: first step (after RunOnceTaskHandler) of the node event chains (10006 new messages
 * from sync, 10002 added/updated messages, 10004 collected sessions, 7 recall, 10005), ahead of the
 * node mapping block. Its own work is not known here, so it hands the task on and the chain's
 * result passes through unchanged; the account and flag it is built with are not used.
 */
public final class SyncHandler implements TaskHandler<Object, Object> {

    /**
     * Neither argument is stored; any account string, null included, and either flag build the
     * same handler.
     */
    public SyncHandler(String identifier, boolean flag) {
    }

    /**
     * The task is not read; binding the callback is the whole step, so the node mapping block sees
     * the chain's data as it arrived.
     */
    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        context.bindCallback(callback);
    }
}
