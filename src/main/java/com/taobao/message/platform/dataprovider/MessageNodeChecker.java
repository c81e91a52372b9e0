package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

/**
 * Keeps only message nodes that carry a message, so the chat list holds messages alone.
 */
final class MessageNodeChecker implements NodeChecker {
    final MessageDataProvider provider;

    MessageNodeChecker(MessageDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public final boolean matches(ContentNode contentNode) {
        // Null nodes are rejected, and so are message nodes whose entity is not a MessageModel,
        // because MessageCacheList casts the entity to MessageModel.
        return contentNode != null && contentNode.isMessageNode() && contentNode.getEntityData() instanceof MessageModel;
    }
}
