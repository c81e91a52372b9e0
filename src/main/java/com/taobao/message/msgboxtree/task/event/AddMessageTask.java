/*
 * Handles add-message tasks without producing data itself. It hands the engine an
 * AddMessageObserver built from the caller's callback, task, engine and context, and that observer
 * reacts to later results.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

public final class AddMessageTask implements TaskHandler<AddMessageData, List<ContentNode>> {

    @Override
    public final void handle(Task<AddMessageData> task, final TaskCallback<List<ContentNode>> callback, TaskEngine engine, CallContext context) {
        // The handler does not call the callback here; any data or completion reaches it through
        // the bound observer.
        engine.bindCallback(new AddMessageObserver(callback, task,engine,context));
    }
}
