/*
 * Receives the outcome of a delete task run on the chain engine. It keeps the last data list it is
 * given and, on completion, passes that list to MessageDataProvider as updated session summaries.
 * Failure and completion are each passed on under the delete tag with the task id, but only when
 * the task has one.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * TaskCallback for delete message
 */
final class DeleteMessageCallback implements TaskCallback {
    final DeleteMessageListener owner;
    final Task task;
    /**
     * Holds the most recent list from onData; it stays empty if no data arrives, so onCompleted
     * then sends an empty list.
     */
    ArrayList resultList;
    DeleteMessageCallback(DeleteMessageListener owner, Task task){
        this.owner = owner;
        this.task = task;
        resultList = new ArrayList();
    }
    @Override
    public void onFailure(Object code, String s, String s1) {
        if(task != null && !TextUtils.isEmpty(task.getTaskId())) {
            com.taobao.android.dinamic.d_2.h("constant_delete_message", s, s1, task.getTaskId(), false);
        }
    }

    @Override
    public void onData(Object data, DataInfo dataInfo) {
        List results = (List) data;
        if(results != null){
            resultList.clear();
            resultList.addAll(results);
        }
    }

    @Override
    public void onCompleted() {
        if(task != null && !TextUtils.isEmpty(task.getTaskId())) {
            com.taobao.android.dinamic.d_2.g("constant_delete_message", task.getTaskId());
        }
        MessageDataProvider.notifySessionSummaryUpdated(owner.provider, resultList);
    }
}
