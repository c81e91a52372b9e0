/*
 * Handles the result of updateMessages' node request: on success it runs task 13 on the session's
 * ChainEngine, with an EventNodeData of type 2 that holds the models, aimed at the returned Code.
 * Results of that task go to a MessageListCallback.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskExecutor2;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;

import java.util.ArrayList;
import java.util.List;

final class TaskDispatchListener implements GetResultListener {
    final MessageDataProvider provider;
    final List models;
    final CallContext callContext;

    /**
     * If no ChainEngine is registered for the session, the task is skipped without any error.
     */
    @Override
    public final  void onSuccess(Object code, Object obj) {
        Code recallCode = (Code) code;
        Void aVoid = (Void) obj;
        EventNodeData eventNodeData = new EventNodeData<>();
        eventNodeData.setType(2);
        eventNodeData.setContentList(this.models);
        Task task = Task.create(13, null, recallCode, eventNodeData);
        TaskExecutor2 taskExecutor = MessageServiceRegistry.getInstance().getService(ChainEngine.class, provider.sessionId);
        if (taskExecutor != null) {
            taskExecutor.executeGeneric(task, new MessageListCallback(this), this.callContext);
        }
    }

    /**
     * Throws only when e_2.v() returns true, with errorCode and errorMsg in the message; otherwise
     * the failure is dropped.
     */
    @Override
    public final void onFailure(Object code, String errorCode, String errorMsg) {
        Void aVoid = (Void) code;
        if (com.alibaba.motu.tbrest.utils.e_2.v()) {
            throw new IllegalStateException(android.support.v4.media.d_2.c(errorCode, ": ", errorMsg));
        }
    }

    /**
     * The models list and call context are kept as passed and reused when the task runs.
     */
    TaskDispatchListener(MessageDataProvider dataProvider, ArrayList arrayList, CallContext callContext) {
        this.provider = dataProvider;
        this.models = arrayList;
        this.callContext = callContext;
    }
}
