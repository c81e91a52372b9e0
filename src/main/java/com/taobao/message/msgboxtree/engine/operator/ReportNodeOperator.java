/*
 * Converts node-change data back into its content node. When the data is flagged for reporting, it
 * first tags the node's ext map with report_node set to 1, then forwards the node with the data
 * info.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.HashMap;

/**
 * Marks the content node for reporting when needed.
 */

public final class ReportNodeOperator<TD> extends SourcedOperator<Object, ContentNode, NodeChangedData> {
    @Override
    protected final Pair<ContentNode, DataInfo> createPair(Task task, ResultCache resultCache,
                                                           NodeChangedData data, DataInfo dataInfo,
                                                           CallContext context) {
        // Data and its content node must be non-null here; both are dereferenced without checks.
        ContentNode node = data.getContentNode();
        if (data.isNeedReport()) {
            // A missing ext map is created first so the tag can be written, and the node is
            // changed in place, so the mark stays on that object.
            if (data.getContentNode().getExt() == null) {
                HashMap<String, String> ext = new HashMap<>();
                data.getContentNode().setExt(ext);
            }
            data.getContentNode().getExt().put("report_node", "1");
        }
        return new Pair(node, dataInfo);
    }
}
