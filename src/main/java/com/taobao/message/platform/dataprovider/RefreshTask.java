/*
 * Reloads a provider's unread conversations. It builds a query with cursor -1, FetchTypeNew and
 * onlyUnread set, and runs it as task type 3 on the ChainEngine registered under the provider's
 * identifier. Results go through the provider's UnReadDataProcessor into an inner listener. That
 * listener finishes loading on success or failure and notifies the request's listener without any
 * data.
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

final class RefreshTask extends BaseTask2 {
    final Code code;
    /**
     * Holds the refresh request; the data provider itself is reached as provider.provider.
     */
    final ConversationRefreshRequest provider;

    RefreshTask(ConversationRefreshRequest refreshListener, Code code) {
        this.provider = refreshListener;
        this.code = code;
    }

    @Override
    public final void run() {
        ListData listData = new ListData();
        // The cursor is always -1 here, unlike the load-more tasks, which take it from a located
        // node.
        listData.setCursor(-1);
        listData.setFetchType(FetchType.FetchTypeNew);
        listData.setPageSize(com.alibaba.motu.tbrest.utils.e_2.z());
        listData.setPagingMode(this.provider.provider.pagingMode);
        listData.setOnlyUnread(true);
        ListResultListener resultListener = new ListResultListener() {
            @Override // com.taobao.message.common.inter.service.listener.GetResultListener
            public final void onSuccess(Object obj, Object obj2) {
                List list = (List) obj;
                // The received list is only logged; the listener gets onSuccess(null, null).
                android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", "refresh, onSuccess(" + list + ")");
                NodeDataProvider.finishLoading(RefreshTask.this.provider.provider);
                GetResultListener getResultListener = RefreshTask.this.provider.listener;
                if (getResultListener != null) {
                    getResultListener.onSuccess(null, null);
                }
            }

            @Override // com.taobao.message.common.inter.service.listener.GetResultListener
            public final void onFailure(Object obj, String errorCode, String errorMsg) {
                Void result = (Void) obj;
                android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
                NodeDataProvider.finishLoading(RefreshTask.this.provider.provider);
                GetResultListener getResultListener = RefreshTask.this.provider.listener;
                if (getResultListener != null) {
                    getResultListener.onFailure(result, errorCode, errorMsg);
                }
            }

            @Override
            public final void onCache(List list, Object obj) {
                Void result = (Void) obj;
                android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", "refresh onCache, data = " + list + ", size = " + RefreshTask.this.provider.provider.dataManager.getDataCount());
                GetResultListener getResultListener = RefreshTask.this.provider.listener;
                // Cached results reach only a ListResultListener, and with a null list.
                if (getResultListener != null && (getResultListener instanceof ListResultListener)) {
                    ((ListResultListener) getResultListener).onCache(null, result);
                }
            }
        };
        // The UnReadDataProcessor is created with true here, whereas ConversationLoadMoreTask
        // passes false.
        MessageServiceRegistry.getInstance().getService(ChainEngine.class, this.provider.provider.identifier).executeGeneric(Task.create(3, null, this.code, listData), this.provider.provider.new UnReadDataProcessor(resultListener, true), CallContext.create(this.provider.provider.identifier));
    }
}
