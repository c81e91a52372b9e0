/*
 * Keeps a session node's last-message time and summary current when a task brings a batch of
 * messages in an EventNodeData. createPair picks the message with the latest send time. It writes
 * that message's time and summary onto the node only when the message was sent by the logged-in
 * user with sender account type 1 and is not older than the node's stored time. A write also puts
 * the node's local data into the change map. The incoming data and origin info are returned
 * unchanged in every case.
 */
package com.taobao.message.platform.task.compute.content;

import android.text.TextUtils;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.msgboxtree.engine.ResultCache;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.check.NodeTaskCheck;
import com.taobao.message.msgboxtree.engine.operator.SourcedOperator;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;
import java.util.Map;

public final class LastMessageComputer extends SourcedOperator implements NodeTaskCheck {
    /**
     * The time is written as a decimal string under this key and read back as a long, with 0 when
     * absent.
     */
    public static final PropertyKey lastMsgTimeKey = new PropertyKey(1, "lastMsgTime");
    public static final PropertyKey lastMsgSummaryKey = new PropertyKey(1, "lastMsgSummry");

    @Override
    public final boolean matches(Node node, Task task) {
        return  node.isSessionNode();
    }

    @Override
    protected final Pair createPair(Task task, ResultCache resultCache, Object data, DataInfo originInfo, CallContext callContext) {
        NodeChangedData dataObj = (NodeChangedData)data;
        if(dataObj != null && dataObj.getContentNode() != null &&
            task.getData() != null && ((EventNodeData)task.getData()).getContentList() != null){
            ContentNode contentNode = dataObj.getContentNode();
            List<MessageModel> messageList = ((EventNodeData)task.getData()).getContentList();
            MessageModel lastModel = null;
            long time = 0;

            // Because of >=, ties go to the later item: send times 5, 9, 9 pick the third message.
            // Negative send times are never picked, and an empty list leaves lastModel null, so
            // nothing is written.
            for (MessageModel model : messageList) {
                if(model.getSendTime() >= time) {
                    time = model.getSendTime();
                    lastModel = model;
                }
            }
            LoginProvider loginAdapter = ConfigManager.getInstance().getLoginAdapter();
            callContext.getIdentifier();
            loginAdapter.checkLogin();
            LoginProvider userAdapter = ConfigManager.getInstance().getLoginAdapter();
            callContext.getIdentifier();
            // TextUtils.equals treats two null ids as equal. Messages from other senders or other
            // account types never update the node.
            if(lastModel != null && TextUtils.equals(userAdapter.getUserId(), lastModel.getSenderId()) && 1 == lastModel.getSenderAccountType()
            && contentNode != null) {
                long nowTime = PopLayerConstants.getLongProperty(contentNode, lastMsgTimeKey, 0L);
                // A null summary is stored as an empty string.
                String summary = lastModel.getSummary() == null ? "" : lastModel.getSummary();
                // Equal times still overwrite, so a new summary with the same timestamp replaces
                // the old one. Since time is never below 0, a node with no stored time (read as 0)
                // is always updated.
                if(time >= nowTime) {
                    PopLayerConstants.setProperty(contentNode,lastMsgTimeKey,String.valueOf(time));
                    PopLayerConstants.setProperty(contentNode,lastMsgSummaryKey,summary);
                    //有变更数据，更新变更的map
                    Map<String, Object> map = dataObj.getChangedRecoder().getChangedMap();
                    if (map != null && contentNode.getLocalData() != null) {
                        map.put("localData", contentNode.getLocalData());
                    }
                }
            }
        }
        return new Pair(dataObj, originInfo);
    }
}
