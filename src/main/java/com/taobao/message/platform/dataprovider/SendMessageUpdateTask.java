/*
 * Runs on a scheduled task to hand a list of nodes to the provider's data manager. It then
 * installs a refresh adapter whose notifyDataSetChanged sends a MessageChangedTypeUpdate event,
 * named update_send_message_event_name and carrying no content, to the provider's event listener.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseTask2;

import java.util.ArrayList;
import java.util.List;

final class SendMessageUpdateTask extends BaseTask2 {
    final NodeDataProvider provider;
    final List nodes;

    @Override
    public final void run() {
        // The nodes are set before the adapter is replaced, and the task holds both values given
        // to its constructor.
        provider.dataManager.setDataList(nodes);
        provider.dataManager.setRefreshAdapter(new RefreshToAdapter()
                                               {
                                                   @Override
                                                   public final void notifyDataSetChanged() {
                                                       Event eventContent = Event.create(null, EventType.MessageChangedTypeUpdate.name(), "update_send_message_event_name");
                                                       // If the provider has no event listener, the refresh
                                                       // notice is dropped.
                                                       if (provider.eventListener != null) {
                                                           provider.eventListener.onEvent(eventContent);
                                                       }
                                                   }

                                               }

        );
    }

    SendMessageUpdateTask(
        NodeDataProvider nodeDataProvider, ArrayList arraylist
    ) {
        super();
        provider = nodeDataProvider;
        nodes = arraylist;
    }
}
