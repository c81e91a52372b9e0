/*
 * Turns a ListResult arriving as task data into a pair of its content node and the accompanying
 * DataInfo; the task, cache and context arguments are not used, and data that is not a ListResult
 * throws ClassCastException.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.SourcedOperator;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.util.Pair;

public final class ListResultPairOperator extends SourcedOperator {

    @Override
    protected final Pair createPair(Task t, ResultCache cache, Object data, DataInfo dataInfo, CallContext context) {
        ListResult ll = (ListResult)data;
        return new Pair<>(ll.getContentNode(),dataInfo);
    }

}
