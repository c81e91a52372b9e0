package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.TaskCallback;

import java.util.List;

/**
 * Callback of the message update task: each batch of changed nodes is applied to the message list
 * on the provider's dispatcher.
 */
final class MessageListCallback implements TaskCallback<List> {
    final TaskDispatchListener owner;

    MessageListCallback(TaskDispatchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onData(List data, DataInfo dataInfo) {
        // Null or empty batches post nothing. Each other batch becomes its own task on the
        // dispatcher, so the list is changed there, not inside this callback.
        if (data != null && !data.isEmpty()) {
            owner.provider.dispatcher.post(new NotifyListRefreshTask(this, data));
        }
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onFailure(Object data, String errCode, String error) {
        android.taobao.windvane.util.d_2.e("MessageDataProvider", errCode, error);
    }
}
