/*
 * Base for operators that convert each data event of type SRC from an upstream source into a
 * downstream value of type DIST. handle binds a wrapper callback to the executor. On each data
 * event the wrapper calls the subclass's createPair with the task, the executor's result cache and
 * the call context, then forwards the two halves of the pair downstream. Failures and completion
 * pass through untouched. With a null downstream callback every event is dropped and createPair is
 * never called.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.util.Pair;

/**
 * Converts the data of the source callback before passing it on.
 */
public abstract class SourcedOperator<TD, DIST, SRC> implements TaskHandler<TD, DIST> {
    @Override
    public final void handle(final Task<TD> task, final TaskCallback<DIST> callback, final TaskEngine executor,
                             final CallContext callContext) {
        executor.bindCallback(new TaskCallback<SRC>() {
            @Override
            public final void onFailure(Object bizId, String errCode, String errMsg) {
                if (callback != null) {
                    callback.onFailure(bizId, errCode, errMsg);
                }
            }

            @Override
            public final void onData(SRC data, DataInfo dataInfo) {
                if (callback != null) {
                    Pair<DIST, DataInfo> dataInfoPair = null;
                    try {
                        dataInfoPair = createPair(task, executor.getResultCache(), data, dataInfo, callContext);
                    } catch (Exception e) {
                        throw e;
                    }
                     // A subclass that returns null breaks the contract: the wrapper raises
                     // IllegalArgumentException instead of forwarding anything.
                     if (dataInfoPair == null) {
                        throw new IllegalArgumentException("pair: null.");
                    }
                    // first becomes the forwarded data and second the data info, so a pair may
                    // carry null data.
                    callback.onData(dataInfoPair.first, dataInfoPair.second);
                }
            }

            @Override
            public final void onCompleted() {
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        });
    }

    protected abstract Pair<DIST, DataInfo> createPair(Task<TD> task, ResultCache resultCache, SRC data,
                                                       DataInfo dataInfo, CallContext context);
}
