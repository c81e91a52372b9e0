/*
 * Turns each data result of an add-message task into a follow-up event. Each call to onData first
 * goes to the superclass handling. It then builds an EventNodeData of type 2 from the task's
 * AddMessageData messages and submits a 10002 task on the same tree and target. Failure and
 * completion only go to the superclass.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;

import java.util.List;

final class AddMessageObserver extends FinishOnceCallback {
    final Task task;
    final TaskEngine engine;
    final CallContext context;

    AddMessageObserver(TaskCallback callback, Task task, TaskEngine engine, CallContext context) {
        super(callback);
        this.task = task;
        this.engine = engine;
        this.context = context;
    }

    @Override
    public final void onData(Object o, DataInfo dataInfo) {
        // The superclass handling runs before the follow-up is built, so the caller's callback
        // sees the data first. Each onData call submits its own follow-up, so three data events
        // give three 10002 tasks.
        super.onData(o, dataInfo);

        //把新增的消息作为类型2的事件数据，再提交一个10002任务
        EventNodeData nodeData = new EventNodeData();
        nodeData.setType(2);
        // The cast requires the observed task to carry AddMessageData, or it throws. The message
        // list is stored by reference in the event data.
        nodeData.setContentList(((AddMessageData) task.getData()).getMessages());
        Task action = Task.create(10002, task.getTree(), task.getTarget(), nodeData);
        // The follow-up's callback wraps null rather than this observer's callback, so its results
        // are not routed back to the original caller.
        engine.submit(action, new FinishOnceCallback(null), context);
    }

    @Override
    public final void onFailure(Object o, String s, String s1) {
        super.onFailure(o, s, s1);

    }

    @Override
    public final void onCompleted() {
        super.onCompleted();
    }
}
