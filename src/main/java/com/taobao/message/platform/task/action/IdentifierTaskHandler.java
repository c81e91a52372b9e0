package com.taobao.message.platform.task.action;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.operator.ListOperator;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;

import java.util.List;

/**
 * Node mapping step: marks every node with the account identifier of the engine it passes
 * through (property "identifier").
 */
public final class IdentifierTaskHandler<TD> extends ListOperator<TD, List<ContentNode>> {

    private static final PropertyKey IDENTIFIER_KEY = new PropertyKey("identifier");

    private final String identifier;

    public IdentifierTaskHandler(String identifier) {
        this.identifier = identifier;
    }

    @Override
    protected final Pair createPair(List input, DataInfo dataInfo) {
        // With a null identifier, nodes are left unmarked.
        if (input != null && identifier != null) {
            for (Object item : input) {
                if (item instanceof ContentNode) {
                    // Nodes are marked in place, and the same input list is passed on. Items that
                    // are not nodes are untouched.
                    PopLayerConstants.setProperty((ContentNode) item, IDENTIFIER_KEY, identifier);
                }
            }
        }
        return new Pair(input, dataInfo);
    }
}
