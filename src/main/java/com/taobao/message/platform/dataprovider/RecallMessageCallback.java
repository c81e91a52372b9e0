/*
 * Receives the outcome of a recall task on the chain engine. It keeps the last data list it
 * receives and, on completion, passes that list to MessageDataProvider as updated session
 * summaries. Failure and completion are passed on under the recall tag with the task id, but only
 * when the task has one.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * recall message task callback
 */
final class RecallMessageCallback implements TaskCallback {
    final RecallMessageListener owner;
    final Task task;
    ArrayList results;
    RecallMessageCallback(RecallMessageListener owner, Task task){
        this.owner = owner;
        this.task = task;
        results = new ArrayList();
    }

    @Override
    public void onFailure(Object data, String code, String erorrCode) {
        if(task != null && !TextUtils.isEmpty(task.getTaskId())) {
            com.taobao.android.dinamic.d_2.h("constant_recall_message", code, erorrCode, task.getTaskId(), false);
        }
    }

    @Override
    public void onData(Object data, DataInfo dataInfo) {
        List recallResults = (List) data;
        // A null list keeps the earlier results; a non-null list replaces them, so only the last
        // onData call reaches onCompleted.
        if(recallResults != null){
            results.clear();
            results.addAll(recallResults);
        }
    }

    @Override
    public void onCompleted() {
        if(task != null && !TextUtils.isEmpty(task.getTaskId())) {
            com.taobao.android.dinamic.d_2.g("constant_recall_message", task.getTaskId());
        }
        MessageDataProvider.notifySessionSummaryUpdated(owner.provider, results);
    }

}
