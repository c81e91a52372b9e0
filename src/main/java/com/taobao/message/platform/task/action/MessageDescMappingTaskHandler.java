package com.taobao.message.platform.task.action;

import android.text.TextUtils;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.operator.ListOperator;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;

import java.util.List;

/**
 * Node mapping step: gives every node a message description (property "messageDesc"), taken from
 * its "content" where the node has none yet.
 */
public final class MessageDescMappingTaskHandler<TD> extends ListOperator<TD, List<ContentNode>> {

    private static final PropertyKey DESC_KEY = new PropertyKey("messageDesc");
    private static final PropertyKey CONTENT_KEY = new PropertyKey("content");

    @Override
    protected final Pair createPair(List input, DataInfo dataInfo) {
        if (input != null) {
            for (Object item : input) {
                if (!(item instanceof ContentNode)) {
                    continue;
                }
                ContentNode node = (ContentNode) item;
                // An empty description counts as missing. A non-empty one is never overwritten.
                if (TextUtils.isEmpty(PopLayerConstants.getStringProperty(node, DESC_KEY))) {
                    String content = PopLayerConstants.getStringProperty(node, CONTENT_KEY);
                    // Null content leaves the description as it was; empty content is still
                    // copied.
                    if (content != null) {
                        PopLayerConstants.setProperty(node, DESC_KEY, content);
                    }
                }
            }
        }
        // Nodes are changed in place, and the same list is passed on.
        return new Pair(input, dataInfo);
    }
}
