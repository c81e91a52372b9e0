/*
 * Node listener that returns each list unchanged while remembering the largest sort key seen among
 * message nodes.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

public final class MaxSortKeyTracker implements NodeDataListener {
    private IChatInfo chatInfo;
    private ChainEngine msgBoxEngine;
    /**
     * Starts at -1, so the first message node with a sort key of 0 or more replaces it; the value
     * only grows.
     */
    private long maxSortKey;

    @Override // com.taobao.message.platform.dataprovider.NodeDataListener
    public final void onStart() {
    }

    @Override // com.taobao.message.platform.dataprovider.NodeDataListener
    public final void onStop() {
    }

    public MaxSortKeyTracker(String identifier, DefaultChatInfo chatInfo) {
        this.maxSortKey = -1;
        this.chatInfo = chatInfo;
        this.msgBoxEngine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, identifier);
    }

    @Override // com.taobao.message.platform.dataprovider.NodeDataListener
    public final List<ContentNode> trackNodes(List<ContentNode> list, CallContext callContext) {
        for (ContentNode contentNode : list) {
            // Only message nodes whose entity data is a MessageModel count. For sort keys 5, 9 and
            // 7 in that order, maxSortKey ends at 9.
            if (contentNode.isMessageNode() && (contentNode.getEntityData() instanceof MessageModel)) {
                long sortKey = contentNode.getSortKey();
                if (sortKey > this.maxSortKey) {
                    this.maxSortKey = sortKey;
                }
            }
        }
        // The same list instance is returned, so tracking never filters or reorders nodes.
        return list;
    }
}
