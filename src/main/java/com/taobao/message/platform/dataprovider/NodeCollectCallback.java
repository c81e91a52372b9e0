/*
 * Collects the content nodes streamed by an engine task, keyed by node code, and on completion
 * turns the single collected session node into a conversation. onData may be called any number of
 * times before onCompleted, and a node with a code already present replaces the earlier one. The
 * conversation is stored in owner.outer.conversation and passed to owner.listener. Any other
 * outcome is reported as a failure, with code -1 or the engine's own error.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.ConversationConverter;

import java.util.HashMap;
import java.util.List;

final class NodeCollectCallback implements TaskCallback {
    /**
     * Filled only by onData and read by onCompleted. Because it is keyed by getNodeCode, nodes
     * that share a code collapse into one entry.
     */
    HashMap nodeCodeMap;

    @Override
    public final void onCompleted() {
        // Exactly one session node is expected for the requested code
        if (nodeCodeMap.size() != 1) {
            // When e_2.v() returns true, a count other than one throws an IllegalStateException
            // listing the map instead of reporting a failure.
            if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                throw new IllegalStateException(com.ali.ha.fulltrace.a_2.a("nodeCodeMap = ").append(nodeCodeMap.toString()).toString());
            }
            GetResultListener getResultListener = this.owner.listener;
            if (getResultListener != null) {
                getResultListener.onFailure(null, "-1", com.ali.ha.fulltrace.a_2.a("nodeCodeMap = ").append(nodeCodeMap.toString()).toString());
            }
        } else {
            ContentNode contentNode = (ContentNode) nodeCodeMap.values().iterator().next();
            // The single node must be a session node whose entity data is a SessionModel;
            // otherwise the listener gets -1 with the entity data in the message.
            if (!contentNode.isSessionNode() || contentNode.getEntityData() == null || !(contentNode.getEntityData() instanceof SessionModel)) {
                GetResultListener getResultListener2 = this.owner.listener;
                if (getResultListener2 != null) {
                    getResultListener2.onFailure(null, "-1", com.ali.ha.fulltrace.a_2.a("node.EntityData = ").append(contentNode.getEntityData()).toString());
                }
                return;
            }
            this.owner.outer.conversation = ConversationConverter.toConversationDO((SessionModel) contentNode.getEntityData());
            GetResultListener getResultListener3 = this.owner.listener;
            if (getResultListener3 != null) {
                getResultListener3.onSuccess(this.owner.outer.conversation, null);
            }
        }
    }

    NodeCollectCallback(ChatInfoLoader chatInfoLoader) {
        this.owner = chatInfoLoader;
        this.nodeCodeMap = new HashMap();
    }

    final ChatInfoLoader owner;

    @Override
    public final void onFailure(Object obj, String errorCode, String errorMsg) {
        GetResultListener getResultListener = this.owner.listener;
        if (getResultListener != null) {
            // The engine's error code and message are passed through, but the payload is replaced
            // with null.
            getResultListener.onFailure(null, errorCode, errorMsg);
        }
    }

    @Override
    public final void onData(Object obj, DataInfo dataInfo) {
        List<ContentNode> list = (List) obj;
        if (list != null) {
            for (ContentNode contentNode : list) {
                this.nodeCodeMap.put(contentNode.getNodeCode(), contentNode);
            }
        }
    }
}
