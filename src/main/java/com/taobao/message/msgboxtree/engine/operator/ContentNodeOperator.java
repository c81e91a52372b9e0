/*
 * Narrows SourcedOperator to sources that deliver a ContentNode. The full conversion hook drops
 * the task, result cache and call context and passes only the node and its data info to the
 * simpler createPair that subclasses implement. That method must not return null, because
 * SourcedOperator rejects a null pair.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

public abstract class ContentNodeOperator<TD, CD> extends SourcedOperator<TD, CD, ContentNode> {
    @Override
    protected final Pair createPair(Task task, ResultCache resultCache,
                                    ContentNode data, DataInfo dataInfo, CallContext context) {
        return createPair(data, dataInfo);
    }

    /**
     * create a Pair with nodeContent and DataInfo.
     *
     * @param contentNode content node
     * @param dataInfo    data info
     * @return pair
     */
    protected abstract Pair createPair(ContentNode contentNode, DataInfo dataInfo);
}
