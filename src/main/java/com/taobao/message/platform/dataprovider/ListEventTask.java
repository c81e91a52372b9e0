package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.kit.core.BaseTask2;

/**
 * An outside cache changed (external message update): the provider's pending changes are flushed
 * and its event listener hears the event.
 */
final class ListEventTask extends BaseTask2 {
    final NodeDataProvider.ChangeEventListener listener;
    final Event event;

    ListEventTask(NodeDataProvider.ChangeEventListener listener, Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void execute() {
        final NodeDataProvider provider = listener.provider();
        // The event is passed on only from notifyDataSetChanged, so listeners hear it after the
        // pending changes reach the list.
        provider.dataManager.setAdapter(new RefreshToAdapter() {
            @Override
            public final void notifyDataSetChanged() {
                // The event listener is read at notify time and may be null then.
                if (provider.eventListener != null) {
                    provider.eventListener.onEvent(event);
                }
            }
        });
    }
}
