package com.taobao.message.platform.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.operator.ListOperator;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of the node mapping chains: passes the node list on, with null entries dropped so
 * the later mapping steps only see real nodes.
 */
public final class DefaultNodeTaskHandler<TD> extends ListOperator<TD, List<ContentNode>> {

    @Override
    protected final Pair createPair(List input, DataInfo dataInfo) {
        // Null input is passed on as null, not as an empty list.
        if (input == null) {
            return new Pair(null, dataInfo);
        }
        // This builds a new list and leaves the input untouched. Nulls and any other non-node
        // items are left out.
        List<ContentNode> nodes = new ArrayList<>(input.size());
        for (Object item : input) {
            if (item instanceof ContentNode) {
                nodes.add((ContentNode) item);
            }
        }
        return new Pair(nodes, dataInfo);
    }
}
