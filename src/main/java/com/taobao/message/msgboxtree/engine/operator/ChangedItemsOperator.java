/*
 * Passes every event from the executor's source on to the given downstream callback unchanged, and
 * pulls change records out of node-change data along the way. handle registers a wrapper callback
 * with the executor through bindCallback. The wrapper's onData reports changes of session nodes to
 * the subclass hook onItemsChanged, then forwards the same data. Failure and completion events are
 * only relayed. With a null downstream callback the wrapper drops the events it would forward but
 * still runs onItemsChanged.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;

import java.util.Collections;
import java.util.List;

/**
 * Reports changed items and passes the data on.
 */
public abstract class ChangedItemsOperator<TD, CD, SITEM> implements TaskHandler<TD, CD> {
    @Override
    public final void handle(final Task<TD> task, final TaskCallback<CD> callback,
                             final TaskEngine executor, final CallContext callContext) {
        executor.bindCallback(new TaskCallback<CD>() {
            @Override
            public final void onData(CD data, DataInfo dataInfo) {
                // The cast is unchecked, so the source bound here must deliver NodeChangedData or
                // null; any other type throws ClassCastException.
                NodeChangedData changedData = (NodeChangedData) data;
                // only changes of session nodes count as changed items
                List items;
                if (changedData != null && changedData.getContentNode() != null
                        && changedData.getContentNode().isSessionNode()) {
                    items = Collections.singletonList(changedData.getChangedRecoder());
                } else {
                    items = null;
                }
                if (items != null && !items.isEmpty()) {
                    // The hook runs before the downstream callback sees the data, so subclasses
                    // observe each change first.
                    onItemsChanged(items);
                }
                if (callback != null) {
                    callback.onData(data, dataInfo);
                }
            }

            @Override
            public final void onFailure(Object bizId, String errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailure(bizId, errCode, errMsg);
                }
            }

            @Override
            public final void onCompleted() {
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        });
    }

    /**
     * Called with the changed items.
     *
     * @param items items
     */
    protected abstract void onItemsChanged(List<SITEM> items);
}
