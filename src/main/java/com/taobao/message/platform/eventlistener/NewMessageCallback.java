/*
 * Receives the results of the chain engine task started by SyncEventDispatcher. A non-empty result
 * list is handed to a NewMessageNotifyTask through Coordinator, while completion and failure are
 * ignored.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.msgboxtree.engine.TaskCallback;

import java.util.List;

final class NewMessageCallback implements TaskCallback {
    final SyncEventDispatcher dispatcher;

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onFailure(Object bizId, String errorCode, String errorMessage) {

    }

    @Override
    public final void onData(Object msg, DataInfo dataInfo) {
        // The result is expected to be a list. A null or empty list schedules nothing.
        List list = (List) msg;
        if (list != null && !list.isEmpty()) {
            Coordinator.execute(new NewMessageNotifyTask(this, list));
        }
    }

    NewMessageCallback(SyncEventDispatcher syncEventDispatcher) {
        super();
        dispatcher = syncEventDispatcher;
    }
}
