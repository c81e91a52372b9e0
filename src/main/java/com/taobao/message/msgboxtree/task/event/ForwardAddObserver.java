/*
 * Waits for the current event task to finish, then resubmits the same event data as a 10006 task
 * on the same tree and target. Data goes to the superclass handling. Failure is passed to the
 * superclass, but completion is not. The wrapped delegate and the stored callback hold the same
 * object when built by ForwardAddTask.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

final class ForwardAddObserver extends FinishOnceCallback<List<ContentNode>> {
    final Task task;
    final TaskEngine engine;
    /**
     * Handed to the follow-up's observer, which drops data, so the caller gets no data from the
     * 10006 task through it.
     */
    final TaskCallback callback;
    final CallContext context;

    ForwardAddObserver(TaskCallback delegate, Task task, TaskEngine engine, TaskCallback callback, CallContext context) {
        super(delegate);
        this.task = task;
        this.engine = engine;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onFailure(Object data, String errorCode, String errorMsg) {
        super.onFailure(data, errorCode, errorMsg);
    }

    @Override
    public final void onCompleted() {
        //完成后，把同样的事件数据作为10006任务继续提交
        Task updateTask = Task.create(10006, task.getTree(),task.getTarget(), task.getData());
        engine.submit(updateTask, new ForwardAddNoopObserver(callback), context);
    }
}
