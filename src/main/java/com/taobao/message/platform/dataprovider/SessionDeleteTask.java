package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Sessions were deleted: their nodes (the event's content) leave the list, then the provider's
 * event listener hears the event.
 */
final class SessionDeleteTask extends BaseTask2 {
    final NodeDataProvider.ChangeEventListener listener;
    final Event event;

    SessionDeleteTask(NodeDataProvider.ChangeEventListener listener, Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void execute() {
        final NodeDataProvider provider = listener.provider();
        List<ContentNode> nodes = new ArrayList<>();
        if (event.content instanceof List) {
            for (Object item : (List) event.content) {
                // Items that are not nodes are skipped. Unlike NodeEventTask, no node filter
                // applies, so every listed node is removed.
                if (item instanceof ContentNode) {
                    nodes.add((ContentNode) item);
                }
            }
        }
        if (!nodes.isEmpty()) {
            provider.removeNodes(nodes);
        }
        // This runs even when nothing was removed, so the listener still hears the event.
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
