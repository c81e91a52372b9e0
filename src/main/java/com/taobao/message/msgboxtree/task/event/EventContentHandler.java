/*
 * Answers type-2 event tasks by handing back copies of their content as content nodes. Both checks
 * gate it: the node check accepts any node and the task check accepts only type 2. handle emits at
 * most one data call and then always completes.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.check.NodeTaskCheck;
import com.taobao.message.msgboxtree.engine.check.TaskCheck;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.impl.ContentNodes;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

//该处理器不做合并，只做数据更新
public final class EventContentHandler implements TaskHandler<EventNodeData<MessageModel>, List<ContentNode>>,
        TaskCheck<EventNodeData>, NodeTaskCheck {

    @Override
    public final boolean matches(Node node, Task task) {
        // No node is rejected, so only the task check below limits where this handler applies.
        return true;
    }

    @Override
    public final boolean matches(Task<EventNodeData> task) {
        // Reads the type without a null check, so a task with no data cannot pass through this
        // check.
        return task.getData().getType() == 2;
    }

    @Override
    public final void handle(Task<EventNodeData<MessageModel>> task, TaskCallback<List<ContentNode>> callback, TaskEngine engine, CallContext context) {
        // Tasks with no data or no content list skip the data step and go straight to completion
        // with no data call.
        if (null != task.getData() && null != task.getData().getContentList()) {
            ArrayList contentNodes = ContentNodes.copy(task.getData().getContentList());

            // A null copy result is not passed on, so the callback gets either one non-null list
            // or no data at all.
            if (null != contentNodes) {
                callback.onData(contentNodes, new DataInfo());
            }
        }

        // Completion runs on every path, including when no data was sent.
        callback.onCompleted();
    }
}
