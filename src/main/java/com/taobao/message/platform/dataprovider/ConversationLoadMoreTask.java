/*
 * Loads more conversations by running two engine tasks in sequence. It first looks for a provider
 * node that passes the index check, uses that node's sort key as the cursor (or -1 when none
 * matches), and runs task type 12 against the node's parent code or this task's own code. When
 * that completes, it records the elapsed time as a monitor measure and runs task type 3 on this
 * task's code with the same ListData. The results of that second task go through a processor into
 * ConversationLoadMoreListener. A failure in the first task ends loading and is reported to the
 * request listener directly.
 */
package com.taobao.message.platform.dataprovider;

import android.os.SystemClock;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.HashMap;

final class ConversationLoadMoreTask extends BaseTask2 {
    final Code code;
    final ConversationLoadMoreRequest request;

    ConversationLoadMoreTask(ConversationLoadMoreRequest loadMoreListener, Code code) {
        this.request = loadMoreListener;
        this.code = code;
    }

    @Override
    public final void run() {
        // The matched node, or null, decides both the cursor and the parent code used by the first
        // task.
        ContentNode findNode = this.request.provider.dataManager.findNode(new NodeChecker() {
            @Override // com.taobao.message.platform.dataprovider.NodeChecker
            public final boolean matches(ContentNode contentNode) {
                return NodeDataProvider.passesIndexCheck(ConversationLoadMoreTask.this.request.provider, contentNode);
            }
        });
        final ListData listData = new ListData();
        // Without a matching node the cursor is -1. The fetch type is FetchTypeNew either way,
        // unlike MessageLoadMoreTask, which switches to FetchTypeOld when a node is found.
        final long sortKey = findNode != null ? findNode.getSortKey() : -1;
        listData.setCursor(sortKey);
        listData.setFetchType(FetchType.FetchTypeNew);
        listData.setPageSize(com.alibaba.motu.tbrest.utils.e_2.z());
        listData.setPagingMode(this.request.provider.pagingMode);
        listData.setPagingNodeType(1);
        // The first task targets the parent of the located node; without a node it uses this.code.
        final Code parentCode = findNode != null ? findNode.getParentCode() : this.code;
        final ChainEngine chainEngine = MessageServiceRegistry.getInstance().getService(ChainEngine.class, this.request.provider.identifier);
        listData.setOnlyUnread(this.request.onlyUnread);
        listData.setOnlyStared(this.request.onlyStared);
        listData.setExtData(this.request.extData);
        // onData is empty, so the first task's data is not used here; only its completion starts
        // the second task.
        chainEngine.executeGeneric(Task.create(12, null, parentCode, listData), new TaskCallback<Object>() {
            @Override // com.taobao.message.msgboxtree.engine.TaskCallback
            public final void onData(Object obj, DataInfo dataInfo) {
            }

            @Override // com.taobao.message.msgboxtree.engine.TaskCallback
            public final void onCompleted() {
                // Elapsed milliseconds since request.startTime: a startTime of 1000 and a current
                // value of 1350 give a measure of 350.0. An exception while reporting is logged
                // and does not stop the second task.
                long elapsedRealtime = SystemClock.elapsedRealtime() - ConversationLoadMoreTask.this.request.startTime;
                try {
                    HashMap dimensions = new HashMap();
                    dimensions.put("im_monitor_dimen_conversation_loadmore", "im_monitor_dimen_conversation_loadmore");
                    HashMap measures = new HashMap();
                    measures.put("im_monitor_measure_conversation_loadmore_db", Double.valueOf((double) elapsedRealtime));
                    com.zalnotra.android.chameleon.c_2.z("im_monitor_point_conversation_loadmore", dimensions, measures);
                } catch (Exception e) {
                    android.taobao.windvane.util.d_2.l(4, "ImMonitorTrackUtil", e.getMessage());
                }
                ConversationLoadMoreListener conversationLoadMoreListener = new ConversationLoadMoreListener(ConversationLoadMoreTask.this);
                // The shared listData gets the original sortKey again, so the second task starts
                // from the same cursor whatever the first task left in it.
                listData.setCursor(sortKey);
                // onlyUnread requests use the provider's UnReadDataProcessor with false; all other
                // requests use NodeDataProvider.createProcessor. Both wrap the same listener.
                chainEngine.executeGeneric(Task.create(3, null, ConversationLoadMoreTask.this.code, listData), ConversationLoadMoreTask.this.request.onlyUnread ? ConversationLoadMoreTask.this.request.provider.new UnReadDataProcessor(conversationLoadMoreListener, false) : NodeDataProvider.createProcessor(ConversationLoadMoreTask.this.request.provider, conversationLoadMoreListener), CallContext.create(ConversationLoadMoreTask.this.request.provider.identifier));
            }

            @Override // com.taobao.message.msgboxtree.engine.TaskCallback
            public final void onFailure(Object obj, String errorCode, String errorMsg) {
                android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
                // On this path no ConversationLoadMoreListener has been created yet, so loading is
                // finished and the listener is notified here.
                NodeDataProvider.finishLoading(ConversationLoadMoreTask.this.request.provider);
                GetResultListener getResultListener = ConversationLoadMoreTask.this.request.listener;
                if (getResultListener != null) {
                    getResultListener.onFailure(obj, errorCode, errorMsg);
                }
                com.taobao.android.dinamic.d_2.h("chain_constant_conversation_loadmore", errorCode, errorMsg, ConversationLoadMoreTask.this.request.trackKey, false);
            }
        }, CallContext.create(this.request.provider.identifier));
    }
}
