/*
 * Task that applies update processors to a list of changed nodes. It then registers a refresh
 * callback that reports the message update through MessageDataProvider.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.kit.core.BaseTask2;

import java.util.List;

final class NotifyListRefreshTask extends BaseTask2 {
    final MessageListCallback outer;
    final List nodes;

    NotifyListRefreshTask(MessageListCallback messageListCallback, List list) {
        this.outer = messageListCallback;
        this.nodes = list;
    }

    @Override
    public final void run() {
        List list = this.nodes;
        // A null or empty list does nothing: no processors run and no refresh callback is added.
        if (list != null && !list.isEmpty()) {
            this.outer.owner.provider.nodeProvider.applyProcessorsForUpdate(this.nodes);
            this.outer.owner.provider.nodeProvider.addRefreshCallback(new RefreshToAdapter() {
                @Override // com.taobao.message.platform.dataprovider.RefreshToAdapter
                public final void notifyDataSetChanged() {
                    MessageDataProvider.notifyMessageUpdated(NotifyListRefreshTask.this.outer.owner.provider);
                }
            });
        }
    }
}
