package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;

/**
 * Handler of the message event task: forwards the task's data (the message event) to the task
 * callback as its result.
 */
public final class MessageEventForwardAction implements TaskHandler<Object, Object> {

    @Override
    public void handle(Task<Object> task, TaskCallback<Object> callback, TaskEngine context,
                       CallContext callContext) {
        // With no callback, nothing is delivered and the task is not completed.
        if (callback == null) {
            return;
        }
        Object data = task != null ? task.getData() : null;
        // The data is delivered once, then completion is signalled. A null task forwards null
        // data. Each call gets a fresh DataInfo.
        callback.onData(data, new DataInfo());
        callback.onCompleted();
    }
}
