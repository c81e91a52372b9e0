/*
 * Collects session entities seen while a task runs and, once the run completes, submits a
 * follow-up task of type 10004 that carries them. handle binds a helper as the engine callback.
 * The helper passes each data item on to the delegate callback and keeps the SessionModel of each
 * session node. On completion, if any sessions were kept, it submits an EventNodeData of type 1 on
 * the same tree and target, and the delegate then learns of completion through the follow-up
 * task's callback. Otherwise completion is forwarded at once.
 */
package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.helper.TaskCallHelper;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;

public final class SessionCollectAction implements TaskHandler {
    @Override
    public final void handle(Task task, TaskCallback finalCallback, TaskEngine taskEngine, CallContext callContext) {
        taskEngine.bindCallback(new SessionCollectHelper(task, finalCallback, taskEngine, callContext));
    }

    static final class SessionCollectHelper extends TaskCallHelper {
        /**
         * Filled by onData and read once in onCompleted; a new helper, and so a new list, is
         * created for every handle call.
         */
        private ArrayList sessions = new ArrayList();
        public SessionCollectHelper(Task task, TaskCallback callback, TaskEngine taskEngine, CallContext callContext) {
            super(task, callback, taskEngine, callContext);
        }

        @Override
        public final void onFailure(Object data, String errorCode, String errorMsg) {
            super.onFailure(data, errorCode, errorMsg);
        }

        @Override
        public final void onData(Object data, DataInfo info) {
            super.onData(data, info);
            // Non-null data is cast to ContentNode, and only session nodes whose entity is a
            // SessionModel are kept. Every item is still forwarded by the super call above.
            if(data != null && ((ContentNode)data).isSessionNode() && ((ContentNode)data).getEntityData() instanceof SessionModel){
                sessions.add(((ContentNode)data).getEntityData());
            }
        }

        @Override
        public final void onCompleted() {
            // Empty list: the base class completes at once. Non-empty: the delegate is wrapped so
            // the caller sees completion only after the follow-up task ends.
            if(!sessions.isEmpty()) {
                EventNodeData eventNodeData = new EventNodeData();
                eventNodeData.setContentList(sessions);
                eventNodeData.setType(1);
                Task task = Task.create(10004, getTask().getTree(), getTask().getTarget(), eventNodeData);
                getExecutor().submit(task, new SessionCollectCallback(getDelegate()), getCallContext());
            }
            else {
                super.onCompleted();
            }
        }

        /**
         * Wraps the original delegate for the follow-up task and passes only its failure and
         * completion through the FinishOnceCallback base.
         */
        static final class SessionCollectCallback extends FinishOnceCallback {
            SessionCollectCallback(TaskCallback callback) {
                super(callback);
            }

            @Override
            public final void onFailure(Object data, String errorCode, String errorMsg) {
                super.onFailure(data, errorCode, errorMsg);
            }

            /**
             * Data from the follow-up task is dropped, so the caller receives only the items from
             * the original run.
             */
            @Override
            public final void onData(Object data, DataInfo info) {

            }

            @Override
            public final void onCompleted() {
                super.onCompleted();
            }
        }
    }
}
