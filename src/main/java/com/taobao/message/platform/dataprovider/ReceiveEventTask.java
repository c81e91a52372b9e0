/*
 * Applies an incoming node-change event to a NodeDataProvider. execute keeps only session nodes
 * that carry a SessionModel and pass the provider's nodeFilter, then sorts them into nodes to add
 * and nodes to remove according to the provider's loadingType. Session nodes older than the last
 * indexed node are ignored unless starred sessions are being loaded. Finally it installs a
 * RefreshToAdapter on the data manager; its notifyDataSetChanged passes the original event to the
 * provider's listener and dispatches an updateSession event.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagUtils;

import java.util.ArrayList;
import java.util.List;

final class ReceiveEventTask extends BaseTask2 {
    final NodeDataProvider provider;
    final Event event;

    @Override
    public final void execute() {

        // The content is cast without a check, so an event whose content is not a list of
        // ContentNode fails here or inside the loop.
        List<ContentNode> nodeList = (List<ContentNode>) event.content;

        if (nodeList != null && !nodeList.isEmpty()) {

            List<ContentNode> addList = new ArrayList<>();
            List<ContentNode> removeList = new ArrayList<>();

            // The cutoff node is whatever findNode returns for passesIndexCheck. When none is
            // found, lastTime stays 0 and no node is skipped for age.
            final ContentNode lastNode = provider.dataManager.findNode(new NodeChecker() {
                @Override
                public final boolean matches(ContentNode data) {
                    return NodeDataProvider.passesIndexCheck(ReceiveEventTask.this.provider, data);
                }
            });

            long lastTime = lastNode == null ? 0 : lastNode.getSortKey();

            for (ContentNode node : nodeList) {
                // A null nodeFilter lets every node through.
                if (provider.nodeFilter != null && !provider.nodeFilter.matches(node)) {
                    continue;
                }
                // Non-session nodes, and session nodes without a SessionModel entity, are dropped
                // without notice.
                if (node.isSessionNode()) {
                    if (!(node.getEntityData() instanceof SessionModel)) {
                        continue;
                    }
                    boolean addFlag = true;
                    if (provider.loadingType != NodeDataProvider.LoadingDataType.LoadingStaredSession) {
                        // A lastTime of 0 disables the age check. With lastTime 1000, a node with
                        // sort key 900 is skipped and a key of 1000 or more passes; during starred
                        // loading the 900 node is still considered.
                        if (lastTime > 0) {
                            if (node.getSortKey() < lastTime) {
                                //小于最后一个不更新
                                addFlag = false;
                                android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", "don't update session");
                            }
                        }
                    }
                    if (addFlag) {
                        switch (provider.loadingType) {
                            case LoadingUnReadDataFlag: {
                                //未读数据只更新未读数大于0的数据
                                int unReadCount = 0;
                                SessionModel nodeData = (SessionModel) node.getEntityData();
                                // The local-data count wins when its map has the key; otherwise
                                // session data is read. With neither, the count stays 0 and the
                                // node goes to removeList.
                                if(nodeData.getLocalData()!=null&&nodeData.getLocalData().containsKey("nonReadNumber")){
                                    unReadCount = android.taobao.windvane.util.WvUtils.getIntValue(0,nodeData.getLocalData(),"nonReadNumber");
                                }else if(nodeData.getSessionData()!=null){
                                    unReadCount = android.taobao.windvane.util.WvUtils.getIntValue(0,nodeData.getSessionData(),"nonReadNumber");
                                }
                                if (unReadCount > 0) {
                                    addList.add(node);
                                } else {
                                    removeList.add(node);
                                }
                                break;
                            }
                            case LoadingStaredSession: {
                                //收藏数据只更新收藏的数据,包括新增
                                if (SessionTagUtils.hasStarTag(((SessionModel) node.getEntityData()))) {
                                    addList.add(node);
                                } else {
                                    removeList.add(node);
                                }
                                break;
                            }
                            default: {
                                //普通数据更新
                                addList.add(node);
                            }
                        }
                    }

                }
            }

            if (!addList.isEmpty()) {
                // Additions pass through the provider's processors and are applied before the
                // removals below.
                android.taobao.windvane.util.d_2.l(2, "NodeDataProvider", "NodeDataProvider receive event, currentNodeId = " + provider.chatInfo.getNodeCode());
                provider.applyProcessorsAndAdd(addList);
            }

            if (!removeList.isEmpty()) {
                provider.removeNodes(removeList);
            }
        }

        // The adapter is installed whether or not any node was added or removed.
        provider.dataManager.setAdapter(new RefreshToAdapter() {
            @Override
            public final void notifyDataSetChanged() {
                // The original event goes to the provider's listener first. Then an update event
                // with the same content goes to the EventDispatcher2 registered under the
                // provider's identifier.
                if (ReceiveEventTask.this.provider.eventListener != null) {
                    ReceiveEventTask.this.provider.eventListener.onEvent(ReceiveEventTask.this.event);
                }
                Event updateEvent = new Event();
                updateEvent.type = EventType.NodeChangedTypeUpdate.name();
                updateEvent.name = "updateSession";
                updateEvent.content = ReceiveEventTask.this.event.content;
                MessageServiceRegistry.getInstance()
                        .getService(EventDispatcher2.class, ReceiveEventTask.this.provider.identifier).dispatchEvent(updateEvent);

            }
        });
    }

    ReceiveEventTask(NodeDataProvider provider, Event event) {
        this.provider = provider;
        this.event = event;
    }
}
