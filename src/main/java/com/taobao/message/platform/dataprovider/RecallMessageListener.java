/*
 * Handles the first step of recalling messages. On success it wraps the messages in event data,
 * builds a task with the same task id, and runs it on the session's ChainEngine, where a
 * RecallMessageCallback collects the results.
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
 * recall message result listener
 */
final class RecallMessageListener implements GetResultListener{
    final List messages;
    final Code code;
    final String taskId;
    final CallContext callContext;
    final MessageDataProvider provider;

    RecallMessageListener(MessageDataProvider provider, ArrayList messages, Code code, String taskId, CallContext context){
        this.provider = provider;
        this.messages = messages;
        this.code = code;
        this.taskId = taskId;
        this.callContext = context;
    }
    @Override
    public void onFailure(Object o, String code, String erorrCode) {
        // When e_2.v() is true, the failure is raised as an IllegalStateException that joins the
        // code and the error code, so the reporting below is skipped.
        if(com.alibaba.motu.tbrest.utils.e_2.v()) {
            throw new IllegalStateException(android.support.v4.media.d_2.c(code,": ",erorrCode));
        }
        if (!TextUtils.isEmpty(taskId)) {
            com.taobao.android.dinamic.d_2.h("constant_delete_message", code, erorrCode, taskId, false);
        }
    }

    @Override
    public void onSuccess(Object data,Object object) {
        EventNodeData eventNodeData = new EventNodeData();
        eventNodeData.setType(2);
        eventNodeData.setContentList(messages);
        // The delete listener creates a type-5 task, while this one creates type 7; both use event
        // data type 2.
        Task task = Task.create(7, null, code, eventNodeData);
        task.setTaskId(taskId);
        // Without an engine registered for provider.sessionId, the recall task never runs, so no
        // callback and no summary update follow.
        if(MessageServiceRegistry.getInstance().get(ChainEngine.class, provider.sessionId)!=null) {
            MessageServiceRegistry.getInstance().get(ChainEngine.class, provider.sessionId).execute(task, new RecallMessageCallback(RecallMessageListener.this, task), callContext);
        }
    }
}
