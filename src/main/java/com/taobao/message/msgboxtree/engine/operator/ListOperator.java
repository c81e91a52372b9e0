/*
 * Narrows SourcedOperator to sources that deliver a raw List: subclasses build the forwarded pair
 * from the list and its data info alone, without the task, result cache or call context.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.List;

public abstract class ListOperator<TD, CD> extends SourcedOperator<TD, CD, List> {

    @Override
    protected final Pair createPair(Task task, ResultCache resultCache, List sessions, DataInfo dataInfo, CallContext context) {
        return createPair(sessions, dataInfo);
    }

    protected abstract Pair createPair(List sessions, DataInfo dataInfo);
}
