/*
 * Reloads a provider's starred conversations. One query with cursor -1, FetchTypeNew, onlyStared
 * and the request's extData runs as task type 3 on the ChainEngine registered under the provider's
 * identifier. Results go through the provider's SessionDataProcessor to an inner listener. That
 * listener finishes loading on success or failure and forwards the outcome to request.listener
 * without any data.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.task.action.data.ListData;

import java.util.List;

final class StaredConversationRefreshTask extends BaseTask2 {
    final Code code;
    final StaredRefreshRequest request;

    StaredConversationRefreshTask(StaredRefreshRequest chainResultListener, Code code) {
        this.request = chainResultListener;
        this.code = code;
    }

    @Override
    public final void run() {
        ListData listData = new ListData();
        listData.setCursor(-1);
        listData.setFetchType(FetchType.FetchTypeNew);
        listData.setPageSize(com.alibaba.motu.tbrest.utils.e_2.z());
        listData.setPagingMode(this.request.provider.pagingMode);
        // Only starred conversations are requested, and request.extData goes with the query.
        listData.setOnlyStared(true);
        listData.setExtData(this.request.extData);
        // Unlike RefreshTask, the results go through SessionDataProcessor rather than
        // UnReadDataProcessor.
        MessageServiceRegistry.getInstance().getService(ChainEngine.class, this.request.provider.identifier).executeGeneric(Task.create(3, null, this.code, listData), this.request.provider.new SessionDataProcessor(new ListResultListener() {
            @Override // com.taobao.message.common.inter.service.listener.GetResultListener
            public final void onSuccess(Object obj, Object obj2) {
                // Loading is finished before the listener is called, on both the success and the
                // failure path.
                NodeDataProvider.finishLoading(StaredConversationRefreshTask.this.request.provider);
                GetResultListener getResultListener = StaredConversationRefreshTask.this.request.listener;
                if (getResultListener != null) {
                    getResultListener.onSuccess(null, null);
                }
            }

            @Override // com.taobao.message.common.inter.service.listener.GetResultListener
            public final void onFailure(Object obj, String errorCode, String errorMsg) {
                // The error payload is cast to Void and forwarded with the engine's code and
                // message.
                Void result = (Void) obj;
                android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
                NodeDataProvider.finishLoading(StaredConversationRefreshTask.this.request.provider);
                GetResultListener getResultListener = StaredConversationRefreshTask.this.request.listener;
                if (getResultListener != null) {
                    getResultListener.onFailure(result, errorCode, errorMsg);
                }
            }

            @Override
            public final void onCache(List list, Object obj) {
                Void result = (Void) obj;
                GetResultListener getResultListener = StaredConversationRefreshTask.this.request.listener;
                // Cached results reach only a ListResultListener, and with a null list.
                if (getResultListener != null && (getResultListener instanceof ListResultListener)) {
                    ((ListResultListener) getResultListener).onCache(null, result);
                }
            }
        }), CallContext.create(this.request.provider.identifier));
    }
}
