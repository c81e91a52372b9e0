package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a node event on the provider's UI executor: new messages are added, changed messages
 * and node updates (a session list's "updateSession") update the nodes already held in place
 * (both after the provider's node filter and processors). Node updates do not go back through
 * ReceiveEventTask: it dispatches its applied batch as "updateSession" itself, which would come
 * back here. The provider's event listener hears the event once the change is flushed.
 */
final class NodeEventTask extends BaseTask2 {
    final NodeDataProvider.ChangeEventListener listener;
    final Event event;

    NodeEventTask(NodeDataProvider.ChangeEventListener listener, Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void execute() {
        final NodeDataProvider provider = listener.provider();
        List<ContentNode> nodes = new ArrayList<>();
        if (event.content instanceof List) {
            for (Object item : (List) event.content) {
                // Items that are not nodes are skipped. Without a node filter, every node passes.
                if (item instanceof ContentNode && (provider.nodeFilter == null || provider.nodeFilter.matches((ContentNode) item))) {
                    nodes.add((ContentNode) item);
                }
            }
        }
        if (!nodes.isEmpty()) {
            // Only MessageChangedTypeNew adds nodes. Any other type, null included, updates the
            // held nodes.
            if (EventType.MessageChangedTypeNew.name().equals(event.type)) {
                provider.applyProcessorsAndAdd(nodes);
            } else {
                // Processors run before updateData, so the held nodes take on the processed data.
                provider.applyProcessorsForUpdate(nodes);
                provider.dataManager.updateData(nodes);
            }
        }
        // This runs even when no node passed, so the event listener still hears every event.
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
