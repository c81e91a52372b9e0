/*
 * Attaches display data to each ContentNode as the binder carries it from the source list to the
 * destination list: session nodes are converted through ConversationConverter, message nodes
 * through MessageDOConverter with the instance key, and any other node gets null.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.ConversationConverter;
import com.taobao.message.platform.convert.MessageDOConverter;

final class ContentNodeConverter extends ObserverListUIThreadTransformBinder {
    final String instanceKey;
    ContentNodeConverter(ObservableArrayListEx source, ObservableArrayListEx dest, String identity) {
        super(source, dest);
        this.instanceKey = identity;
    }

    @Override
    protected final Object convert(Object obj) {
        ContentNode node = (ContentNode)obj;
        Object value = null;
        if (node.isSessionNode()) {
            value = ConversationConverter.toConversationDO((SessionModel)node);
        } else if (node.isMessageNode()) {
            value = MessageDOConverter.toMessageDO((MessageModel)node, instanceKey);
        }
        // The node itself is returned, so convert yields the same object with the converted value
        // attached; null replaces any data it held before.
        node.setDoData(value);
        return node;
    }
}
