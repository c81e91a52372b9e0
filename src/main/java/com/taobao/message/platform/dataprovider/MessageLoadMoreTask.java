/*
 * Builds one paged message query, runs it on the provider's ChainEngine, and handles the result.
 * The cursor and fetch direction come from the provider node that passes the index check;
 * request.loadMore picks the page size and task type. Results go through the processor from
 * NodeDataProvider.createProcessor to an inner ListResultListener. That listener marks success,
 * finishes loading and notifies request.listener. When a conversationKey is set, it also posts
 * events locating the first loaded item whose id contains that key. A non-empty load-more clears
 * the provider's messageEmptyEnabled flag, which is checked afterwards.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

final class MessageLoadMoreTask extends BaseTask2 {
    final Code code;
    final NodeLoadListener request;

    MessageLoadMoreTask(NodeLoadListener nodeLoadListener, Code code) {
        this.request = nodeLoadListener;
        this.code = code;
    }

    @Override
    public final void run() {
        ListData listData = new ListData();
        ContentNode node = this.request.provider.dataManager.findNode(new NodeChecker() {
            @Override // com.taobao.message.platform.dataprovider.NodeChecker
            public final boolean matches(ContentNode node) {
                return NodeDataProvider.passesIndexCheck(MessageLoadMoreTask.this.request.provider, node);
            }
        });
        // With a matching node, paging starts at that node's sort key and fetches older items;
        // with none, the cursor is -1 and FetchTypeNew is used.
        listData.setCursor(node != null ? node.getSortKey() : -1);
        listData.setFetchType(node != null ? FetchType.FetchTypeOld : FetchType.FetchTypeNew);
        // Load-more pages hold 20 items; other requests use the size returned by e_2.z().
        listData.setPageSize(this.request.loadMore ? 20 : com.alibaba.motu.tbrest.utils.e_2.z());
        listData.setPagingMode(this.request.provider.pagingMode);
        // The conversationKey is sent as ext data and is used again below as the id search key.
        listData.setExtData(this.request.conversationKey);
        android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", "begin loadMore, code = " + this.code + ", cursor = " + listData.getCursor() + ", pagingMode = " + this.request.provider.pagingMode);
        ListResultListener resultListener = new ListResultListener() {
            @Override // com.taobao.message.common.inter.service.listener.GetResultListener
            public final void onSuccess(Object obj, Object obj2) {
                List list = (List) obj;
                Void result = (Void) obj2;
                // The order is fixed: success is marked, then loading is finished, and only then
                // is the listener called.
                NodeDataProvider.markLoadSuccess(MessageLoadMoreTask.this.request.provider);
                NodeDataProvider.finishLoading(MessageLoadMoreTask.this.request.provider);
                GetResultListener getResultListener = MessageLoadMoreTask.this.request.listener;
                if (getResultListener != null) {
                    getResultListener.onSuccess(list, result);
                }
                com.taobao.android.dinamic.d_2.g(MessageLoadMoreTask.this.request.loadMore ? "constant_pull_message" : "chain_constant_conversation_loadmore", MessageLoadMoreTask.this.request.provider.requestId);
                // Locate the first loaded message whose id contains the search key
                if (!TextUtils.isEmpty(MessageLoadMoreTask.this.request.conversationKey) && list != null && !list.isEmpty()) {
                    // Elements are cast to Code and scanned in load order, stopping at the first
                    // match. For ids a1, b2, a3 and key a3, the locate event carries index 2 and
                    // the search-loading event is posted with 0. When nothing matches, neither
                    // event is posted.
                    int i = 0;
                    while (i < list.size()) {
                        if (((Code) list.get(i)).getId().contains(MessageLoadMoreTask.this.request.conversationKey)) {
                            android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", "loadMore onSuccess, locateMessageid isFound,location : " + i);
                            NodeDataProvider.postEvent(MessageLoadMoreTask.this.request.provider, "message_locate_event", i);
                            NodeDataProvider.postEvent(MessageLoadMoreTask.this.request.provider, "message_search_loading_event", 0);
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                // A non-empty load-more clears messageEmptyEnabled, so the check just below fires
                // only if the flag is still set, for example after an empty result.
                if (list != null && !list.isEmpty() && MessageLoadMoreTask.this.request.loadMore) {
                    NodeDataProvider.clearMessageEmptyEnabled(MessageLoadMoreTask.this.request.provider);
                }
                if (MessageLoadMoreTask.this.request.loadMore && MessageLoadMoreTask.this.request.provider.messageEmptyEnabled) {
                    com.zalnotra.android.chameleon.c_2.w("im_majorchain_messagelist_empty", "onSuccess method return empty");
                }
            }

            @Override // com.taobao.message.common.inter.service.listener.GetResultListener
            public final void onFailure(Object obj, String errorCode, String errorMsg) {
                Void result = (Void) obj;
                // If a search is active, failure also ends it by posting the search-loading event
                // with 0.
                if (!TextUtils.isEmpty(MessageLoadMoreTask.this.request.conversationKey)) {
                    NodeDataProvider.postEvent(MessageLoadMoreTask.this.request.provider, "message_search_loading_event", 0);
                }
                // The log line includes the code, the error and the provider's current data count.
                android.taobao.windvane.util.d_2.l(4, "NodeDataProvider", com.ali.ha.fulltrace.a_2.a("loadMore onError, code = ").append(MessageLoadMoreTask.this.code).append(",errCode = ").append(errorCode).append(", errorMsg = ").append(errorMsg).append(", size = ").append(MessageLoadMoreTask.this.request.provider.dataManager.getDataCount()).toString());
                NodeDataProvider.finishLoading(MessageLoadMoreTask.this.request.provider);
                GetResultListener getResultListener = MessageLoadMoreTask.this.request.listener;
                if (getResultListener != null) {
                    getResultListener.onFailure(result, errorCode, errorMsg);
                }
                com.taobao.android.dinamic.d_2.h(MessageLoadMoreTask.this.request.loadMore ? "constant_pull_message" : "chain_constant_conversation_loadmore", errorCode, errorMsg, MessageLoadMoreTask.this.request.provider.requestId, false);
                if (MessageLoadMoreTask.this.request.loadMore && MessageLoadMoreTask.this.request.provider.messageEmptyEnabled) {
                    com.zalnotra.android.chameleon.c_2.w("im_majorchain_messagelist_empty", "errorCode: " + errorCode + "errorMsg: " + errorMsg);
                }
            }

            @Override
            public final void onCache(List list, Object obj) {
                Void result = (Void) obj;
                android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", com.ali.ha.fulltrace.a_2.a("loadMore onCache, code = ").append(MessageLoadMoreTask.this.code).append(", size = ").append(MessageLoadMoreTask.this.request.provider.dataManager.getDataCount()).toString());
                GetResultListener getResultListener = MessageLoadMoreTask.this.request.listener;
                // Cached pages reach the listener only if it is a ListResultListener. Unlike the
                // conversation tasks, the list itself is passed on.
                if (getResultListener != null && (getResultListener instanceof ListResultListener)) {
                    ((ListResultListener) getResultListener).onCache(list, result);
                }
                // Non-empty cached pages also clear messageEmptyEnabled, so a later empty result
                // no longer triggers the empty-list report.
                if (list != null && !list.isEmpty() && MessageLoadMoreTask.this.request.loadMore) {
                    NodeDataProvider.clearMessageEmptyEnabled(MessageLoadMoreTask.this.request.provider);
                }
            }
        };
        TaskCallback createProcessor = NodeDataProvider.createProcessor(this.request.provider, resultListener);
        ChainEngine chainEngine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, this.request.provider.identifier);
        // Load-more runs task type 11 and other requests type 3. The provider's requestId is set
        // as the task id and is also passed on success and failure.
        Task create = Task.create(this.request.loadMore ? 11 : 3, null, this.code, listData);
        create.setTaskId(this.request.provider.requestId);
        chainEngine.executeGeneric(create, createProcessor, CallContext.create(this.request.provider.identifier));
    }
}
