/*
 * Handles the first step of deleting messages. On success it wraps the messages in type-2 event
 * data, builds a type-5 task with the listener's task id, and runs it on the ChainEngine
 * registered for the provider's session. A DeleteMessageCallback then collects that task's
 * results.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;

import java.util.ArrayList;
import java.util.List;

/**
 * delete message result listener
 */
final class DeleteMessageListener implements GetResultListener{
    final List messages;
    final Code code;
    final String taskId;
    final CallContext callContext;
    final MessageDataProvider provider;
    DeleteMessageListener(MessageDataProvider provider, ArrayList messages, Code code, String taskId, CallContext context){
        this.provider = provider;
        this.messages = messages;
        this.code = code;
        this.taskId = taskId;
        this.callContext = context;
    }
    @Override
    public void onFailure(Object o, String s, String s1) {
        // When e_2.v() is true, the failure becomes an IllegalStateException built from both error
        // strings, and the tagging below is not reached.
        if(com.alibaba.motu.tbrest.utils.e_2.v()) {
            throw new IllegalStateException(android.support.v4.media.d_2.c(s,": ",s1));
        }
        if (!TextUtils.isEmpty(taskId)) {
            com.taobao.android.dinamic.d_2.h("constant_delete_message", s, s1, taskId, false);
        }
    }

    @Override
    public void onSuccess(Object data,Object object) {
        EventNodeData eventNodeData = new EventNodeData();
        eventNodeData.setType(2);
        eventNodeData.setContentList(messages);
        Task task = Task.create(5, null, code, eventNodeData);
        // Copying the task id onto the task lets the callback pass on its failure and completion
        // under the same id.
        task.setTaskId(taskId);
        // The engine is looked up by session id; if none is registered, the delete task is not run
        // and no callback follows.
        if(MessageServiceRegistry.getInstance().get(ChainEngine.class, provider.sessionId)!=null) {
            MessageServiceRegistry.getInstance().get(ChainEngine.class, provider.sessionId).execute(task, new DeleteMessageCallback(DeleteMessageListener.this, task), callContext);
        }
    }
}
