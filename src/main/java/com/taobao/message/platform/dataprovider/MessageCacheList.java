package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageDOConverter;

/**
 * Mirrors the provider's message nodes into its MessageDO list, and records each node code's
 * MessageDO in the provider's code map.
 */
final class MessageCacheList extends TransformingListMirror<ContentNode, MessageDO> {
    final MessageDataProvider provider;

    MessageCacheList(MessageDataProvider provider, ObservableList<ContentNode> src, ObservableList<MessageDO> dist) {
        super(src, dist);
        this.provider = provider;
    }

    @Override
    protected final MessageDO convert(ContentNode node) {
        MessageDO messageDO = MessageDOConverter.toMessageDO((MessageModel) node.getEntityData(), provider.sessionId);
        // Each conversion overwrites the entry for its node code, so the map holds the MessageDO
        // built last for that code.
        provider.codeMap.put(node.getNodeCode(), messageDO);
        return messageDO;
    }
}
