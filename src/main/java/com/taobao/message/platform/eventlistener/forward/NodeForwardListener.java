/*
 * Forwards node-update events to the NodeEventListener service registered under the target id
 * given at construction. An update carrying a list of content nodes is split into one cloned event
 * per node, and each clone holds only that node. Each clone is dispatched under its own node's
 * code, and events of other types are ignored.
 */
package com.taobao.message.platform.eventlistener.forward;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.platform.eventlistener.NodeEventListener;

import java.util.ArrayList;
import java.util.List;

public final class NodeForwardListener implements EventListener {

    private String targetId;

    public NodeForwardListener(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void onEvent(Event<?> event) {
        if (EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
            // Example: an update listing nodes A, B and C makes three dispatches, keyed by the
            // codes of A, B and C. An empty list dispatches nothing.
            for (ContentNode contentNode : (List<ContentNode>)event.content) {
                List<ContentNode> contentNodeList = new ArrayList<>();
                contentNodeList.add(contentNode);
                Event eventLocal = event.clone();
                eventLocal.content = contentNodeList;
                MessageServiceRegistry.getInstance().getService(NodeEventListener.class, targetId)
                        .dispatchNodeEvent(contentNode.getNodeCode(), eventLocal);
            }
        }
    }

}
