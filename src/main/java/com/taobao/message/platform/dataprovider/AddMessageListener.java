/*
 * Once the conversation's node code arrives, builds a list task for that node and runs it on the
 * session's chain engine. The page is routed through a processor made from the provider's node
 * provider. Failures of either the lookup or the load are passed, with their code and message, to
 * d_2.e. Apart from the constructor's values it keeps no state, and it reads only the provider's
 * session id and node provider.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.task.action.data.ListData;

import java.util.List;

/**
 * Once the conversation's node code is known, loads its messages again from the newest page
 * (direction 0) or the oldest (any other direction), so the listed ids get their stored state;
 * the page runs through the provider's processors into the list.
 */
final class AddMessageListener implements GetResultListener<Code, Void> {
    final MessageDataProvider provider;
    final List<String> msgIdList;
    final int loadDirection;
    final String traceId;

    AddMessageListener(MessageDataProvider provider, List<String> msgIdList, int loadDirection, String traceId) {
        this.provider = provider;
        this.msgIdList = msgIdList;
        this.loadDirection = loadDirection;
        this.traceId = traceId;
    }

    @Override
    public final void onSuccess(Code code, Void data) {
        // The engine is looked up per session. With no engine, or a null or empty id list, nothing
        // is loaded and no listener is called.
        ChainEngine engine = MessageServiceRegistry.getInstance().get(ChainEngine.class, provider.sessionId);
        if (engine == null || msgIdList == null || msgIdList.isEmpty()) {
            return;
        }
        ListData listData = new ListData();
        // The cursor is -1 whatever the direction; only the fetch type follows loadDirection. For
        // example, 0 gives FetchTypeNew, while 1 or -1 gives FetchTypeOld.
        listData.setCursor(-1);
        listData.setFetchType(loadDirection == 0 ? FetchType.FetchTypeNew : FetchType.FetchTypeOld);
        // The page holds at least as many entries as there are listed ids, e.g. 30 ids against 20
        // from e_2.z() gives a page size of 30.
        listData.setPageSize(Math.max(msgIdList.size(), com.alibaba.motu.tbrest.utils.e_2.z()));
        Task task = Task.create(3, null, code, listData);
        // traceId becomes the task id, which ties this run to the caller's trace.
        task.setTaskId(traceId);
        // The inner onSuccess is empty because the page reaches the list through the processor.
        // Only a load failure reaches this listener's code.
        engine.executeGeneric(task, NodeDataProvider.createProcessor(provider.nodeProvider, new ListResultListener() {
            @Override
            public void onSuccess(Object result, Object context) {
            }

            @Override
            public void onFailure(Object context, String errorCode, String errorMsg) {
                android.taobao.windvane.util.d_2.e("MessageDataProvider", errorCode, errorMsg);
            }
        }), CallContext.create(provider.sessionId));
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMsg) {
        android.taobao.windvane.util.d_2.e("MessageDataProvider", errorCode, errorMsg);
    }
}
