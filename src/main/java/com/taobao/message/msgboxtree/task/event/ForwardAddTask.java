/*
 * Accepts type-2 event tasks and, instead of answering them directly, binds a ForwardAddObserver
 * that chains a 10006 task once the current one completes. The same caller callback is given both
 * as the observer's delegate and as the target for the chained task's observer.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.check.TaskCheck;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public final class ForwardAddTask implements TaskHandler<EventNodeData<MessageModel>, List<ContentNode>>, TaskCheck<EventNodeData> {

    @Override
    public final boolean matches(Task<EventNodeData> task) {
        // Only type-2 event data matches; the data must be non-null for this check to run.
        return task.getData().getType() == 2;
    }

    @Override
    public final void handle(Task<EventNodeData<MessageModel>> task, TaskCallback<List<ContentNode>> callback, TaskEngine engine, CallContext context) {
        // Passing the callback twice lets the observer forward this task's data and failure to it
        // and later hand it to the chained task's no-data observer.
        engine.bindCallback(new ForwardAddObserver(callback, task, engine, callback, context));
    }
}
