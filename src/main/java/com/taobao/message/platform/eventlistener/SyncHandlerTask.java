/*
 * Base for mergeable sync tasks. It holds an item list that extractItems fills during
 * construction, where null counts as empty. mergeFrom appends another task's items, and subclasses
 * run the combined batch.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.sdk.worker.task.MergeableTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础Task，syncTask的抽象
 * 1、列表解析
 * 2、run方法自我运行
 */
public abstract class SyncHandlerTask<T> implements MergeableTask {

    protected ArrayList<T> items = new ArrayList<>();

    /**
     * extractItems is called from this constructor, before any subclass field is assigned.
     */
    public SyncHandlerTask(Event<?> event) {
        List<T> list = extractItems(event);
        if (null != list) {
            items.addAll(list);
        }
    }

    @Override
    public final void mergeFrom(MergeableTask mergeableTask) {//只支持累加
        // Assumes the other task is a SyncHandlerTask. A null task or an empty one leaves this
        // task unchanged.
        SyncHandlerTask task = (SyncHandlerTask) mergeableTask;
        if (null != task && !task.items.isEmpty()) {
            // Appends after the existing items in order and keeps duplicates.
            items.addAll(task.items);
        }
    }

    public abstract void run(SyncAttempt syncAttempt);

    protected abstract List<T> extractItems(Event<?> event);

}
