/*
 * Task handler that runs message data initialization for its stored key and then binds the task's
 * final callback on the engine.
 */
package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.platform.init.MessageDataInitializer;

public final class PlatformInitAction implements TaskHandler{
    private String initKey;
    public PlatformInitAction(String initKey) {
        this.initKey = initKey;
    }
    @Override
    public final void handle(Task task, TaskCallback finalCallback,
        TaskEngine taskEngine, CallContext callContext) {
        if(task.getData() != null && (task.getData() instanceof Integer)) {
            ((Integer) task.getData()).intValue();
        }
        // Initialization runs synchronously inside handle, before the callback is bound, so the
        // final callback is only handed to the engine after initialize returns.
        MessageDataInitializer.initialize(initKey, true, 1, null, false);
        taskEngine.bindCallback(finalCallback);
    }
}
