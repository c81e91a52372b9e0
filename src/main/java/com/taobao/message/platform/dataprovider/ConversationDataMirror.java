/*
 * Mirrors a list of tree nodes into a list of conversations, each item being the ConversationDO
 * that its node holds.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.msgboxtree.tree.ContentNode;

/**
 * ObservableList mirror, convert msgboxtree nodes to conversation data
 */
final class ConversationDataMirror extends TransformingListMirror {
    ConversationDataMirror(ObservableList src, ObservableList dist){
        super(src, dist);
    }
    @Override
    protected Object convert(Object o) {
        // Both casts fail with ClassCastException unless the item is a ContentNode that holds a
        // ConversationDO.
        return (ConversationDO) ((ContentNode)o).getDoData();
    }
}
