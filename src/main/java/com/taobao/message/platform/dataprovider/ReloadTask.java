package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.kit.core.BaseTask2;

/**
 * The unread counts of all sessions were cleared: the sessions shown drop their counts too, then
 * the provider's event listener hears the event.
 */
final class ReloadTask extends BaseTask2 {
    final NodeDataProvider.ChangeEventListener listener;
    final Event event;

    ReloadTask(NodeDataProvider.ChangeEventListener listener, Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void execute() {
        final NodeDataProvider provider = listener.provider();
        // Counts are reset before the adapter is set, so the flushed list already shows cleared
        // counts when the listener hears the event.
        provider.dataManager.resetNonReadCount();
        provider.dataManager.setAdapter(new RefreshToAdapter() {
            @Override
            public final void notifyDataSetChanged() {
                if (provider.eventListener != null) {
                    provider.eventListener.onEvent(event);
                }
            }
        });
    }
}
