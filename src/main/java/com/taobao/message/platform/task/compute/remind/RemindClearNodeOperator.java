package com.taobao.message.platform.task.compute.remind;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.operator.SourcedOperator;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.util.Pair;

/**
 * Message SDK: the work step of chain 100002 (clear a node's reminders; in the place SaveDraftOperator
 * has in the draft chain 100003; nothing in the app submits it): clears the session node's unread
 * count as RemindClearOperator does.
 */
public final class RemindClearNodeOperator extends SourcedOperator {

    /**
     * Shares clearRemind with RemindClearOperator, so both chains clear the same two fields in the
     * same way. Data that is not NodeChangedData fails the cast; origin info passes through
     * unchanged.
     */
    @Override
    protected final Pair createPair(Task task, ResultCache resultCache, Object data, DataInfo originInfo, CallContext callContext) {
        return new Pair(RemindClearOperator.clearRemind((NodeChangedData) data), originInfo);
    }
}
