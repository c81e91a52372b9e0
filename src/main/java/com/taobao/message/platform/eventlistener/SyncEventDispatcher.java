/*
 * Sends a batch of items into the chain engine as an event task, with NewMessageCallback receiving
 * the results. It keeps the identifier and the original sync event, which NewMessageNotifyTask
 * reads to pick the dispatcher and copy the event args.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.NodeCodes;

import java.util.ArrayList;

public final class SyncEventDispatcher {
    String identifier;
    Event<?> event;

    public final void dispatch(final ArrayList items) {

        CallContext context = CallContext.create(identifier);
        EventNodeData eventNodeData = new EventNodeData();
        // Type 2 and the item list go into the node data, and the task is created with code 10001
        // on NodeCodes.DEFAULT_CODE.
        eventNodeData.setType(2);
        eventNodeData.setContentList(items);
        Task eventTask = Task.create(10001, null, NodeCodes.DEFAULT_CODE, eventNodeData);
        // The engine comes from the registry for this identifier, as the dispatcher does later.
        ChainEngine engine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, identifier);
        // Each call builds a new TaskScheduler, and the callback keeps this dispatcher for the
        // notify step.
        engine.executeWithBridge(eventTask, new NewMessageCallback(this), new com.taobao.message.kit.core.TaskScheduler(), context);
    }

    public SyncEventDispatcher(
        Event<?> event1,
        String identifier1
    ) {
        identifier = identifier1;
        event = event1;
    }
}
