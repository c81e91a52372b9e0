/*
 * Runs the first session-list load for a LoadSessionContext. execute builds a ListData request,
 * wraps an inner ListResultListener in the provider's FirstLoadProcessor, and submits a type-3
 * Task to the ChainEngine registered under the provider's identifier. The inner listener reports
 * back to the context's listener and resets provider state through NodeDataProvider's static
 * helpers. On both success and failure it calls submitTask with the context and code.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskExecutor2;
import com.taobao.message.msgboxtree.task.action.data.ListData;

import java.util.List;

final class LoadSessionListTask extends BaseTask2 {
    final LoadSessionContext loader;
    final Code code;

    @Override
    public final void execute() {
        ListData data = new ListData();
        // The request starts at cursor -1 with FetchTypeNew. The page size comes from e_2.z(), and
        // the paging mode is read from the provider at execute time, so setPagingMode must run
        // before this task for it to take effect.
        data.setCursor(-1L);
        data.setFetchType(FetchType.FetchTypeNew);
        data.setPageSize(com.alibaba.motu.tbrest.utils.e_2.z());
        data.setPagingMode(loader.dataProvider.pagingMode);

        ListResultListener resultListener = new ListResultListener() {
            @Override
            public final void onSuccess(Object data, Object obj) {
                List resultList = (List) data;
                // A null result counts as zero items in the count passed to d_2.l.
                int t = resultList == null ? 0 : resultList.size();

                android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", "refresh, onSuccess(" + t + ")");
                // The context's listener receives nulls, not the list itself.
                if (loader.listener != null) {
                    loader.listener.onSuccess(null, null);
                }

                NodeDataProvider.clearDataLoadEnabled(loader.dataProvider);
                NodeDataProvider.clearLoading(loader.dataProvider);
                // submitTask is called with the context and code on both the success path and the
                // failure path.
                NodeDataProvider.submitTask(loader.dataProvider, loader.context, code);
                com.taobao.android.dinamic.d_2.g("constant_load_conversation", LoadSessionListTask.this.loader.requestId);

                // Clearing sessionEmptyEnabled before the check below means a non-empty page skips
                // the empty-list report. A null or empty list leaves the flag as it was, so the
                // report fires.
                if (resultList != null && !resultList.isEmpty()) {
                    NodeDataProvider.clearSessionEmptyEnabled(loader.dataProvider);
                }

                if (loader.dataProvider.sessionEmptyEnabled) {
                    com.zalnotra.android.chameleon.c_2.w("im_majorchain_sessionlist_empty", "onSuccess method Return Empty");
                }

            }

            @Override
            public final void onListResult(List data, Object obj) {
                // Forwarded only when the context's listener also implements ListResultListener,
                // and that listener gets a null list. The data here is read only for the emptiness
                // check.
                if (!(loader.listener == null || !(loader.listener instanceof ListResultListener))) {
                    ListResultListener listResultListener = (ListResultListener) loader.listener;
                    listResultListener.onListResult(null, (Void) obj);
                }

                if (data != null && !data.isEmpty()) {
                    NodeDataProvider.clearSessionEmptyEnabled(loader.dataProvider);
                }

            }

            @Override
            public final void onFailure(Object data, String errorCode, String errorMsg) {
                android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
                // The failure path calls clearLoading but not clearDataLoadEnabled, unlike the
                // success path.
                NodeDataProvider.clearLoading(loader.dataProvider);
                if (loader.listener != null) {
                    loader.listener.onFailure((Void) data, errorCode, errorMsg);
                }

                NodeDataProvider.submitTask(loader.dataProvider, loader.context, code);
                com.taobao.android.dinamic.d_2.h("constant_load_conversation", errorCode, errorMsg, LoadSessionListTask.this.loader.requestId, false);
                if (loader.dataProvider.sessionEmptyEnabled) {
                    com.zalnotra.android.chameleon.c_2.w("im_majorchain_sessionlist_empty", "errorCode: " + errorCode + "errorMsg: " + errorMsg);
                }

            }
        };
        // Task type 3 carries the code and the request data. Its task id is the context's
        // requestId, which also tags the tracking calls in the listener above.
        Task task = Task.create(3, null,
                code, data);
        task.setTaskId(loader.requestId);
        TaskExecutor2 executor = MessageServiceRegistry.getInstance().getService(ChainEngine.class, loader.dataProvider.identifier);
        // FirstLoadProcessor is an inner class of NodeDataProvider, so it is created through the
        // provider instance, and it wraps the listener built above.
        NodeDataProvider.FirstLoadProcessor firstLoadProcessor = loader.dataProvider.new FirstLoadProcessor(resultListener);
        executor.execute(task, firstLoadProcessor, CallContext.create(loader.dataProvider.identifier));

    }

    LoadSessionListTask(LoadSessionContext nodeLoadListener, Code code) {
        this.loader = nodeLoadListener;
        this.code = code;
    }
}
