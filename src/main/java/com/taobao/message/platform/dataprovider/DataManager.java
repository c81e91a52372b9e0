/*
 * Keeps an ordered list of ContentNodes and a map from node code to the node held, and keeps the
 * two in step on every add, update and removal. addData sorts an incoming batch, drops duplicates
 * within it, replaces or removes nodes already held, then merges the rest into the list in one
 * forward pass. compareNodes defines the order: ascending sort key by default, or descending with
 * sticky sessions first in append-new mode. A ContentNodeConverter registered on the list feeds
 * dataList, and prepareCache and setAdapter flush it.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataManager {

    /**
     * Held nodes in compareNodes order; the binder is registered as this list's change callback.
     */
    private ObservableArrayListEx<ContentNode> nodes;
    /**
     * Node code to the node currently held for it; every add, update and removal path keeps it
     * matching nodes, so lookups by code need no list scan.
     */
    private HashMap nodeMap;
    /**
     * Destination list of the converter; this class never writes to it directly.
     */
    private ObservableArrayListEx<ContentNode> dataList;
    /**
     * False keeps nodes ascending by sort key; true makes compareNodes sort descending with sticky
     * sessions first, and flips which end getNewData and findNode read.
     */
    private boolean appendNewMode = false;

    private ObserverListUIThreadTransformBinder binder;

    /**
     * Returns false only for a null or empty batch, otherwise true even if every node was dropped.
     * The merge below needs the batch in the same order as nodes, because currentInsertPointer
     * only moves forward.
     */
    public final boolean addData(List data) {
        boolean result = false;
        if (data == null || data.size() <= 0) {
            return result;
        }
        Collections.sort(data, new NodeSortComparator(this));
        int currentInsertPointer = 0;
        ArrayList needInsertList = new ArrayList();
        HashMap<Code, ContentNode> hashMap = new HashMap<Code, ContentNode>(16);
        for (int i = 0; i < data.size(); i++) {
            ContentNode node = (ContentNode) data.get(i);
            ContentNode nodeInMap = hashMap.get(node.getNodeCode());//doInsert 新的list待新增数据压排重
            hashMap.put(node.getNodeCode(), node);
            // A later node with the same code is dropped when the earlier one's sort key is equal
            // or higher, e.g. A(8) then A(5) keeps only A(8). If A(5) comes first, A(8) goes on
            // and the nodeMap branch below removes A(5) from needInsertList.
            if(null != nodeInMap && nodeInMap != node && nodeInMap.getSortKey() >= node.getSortKey()){
                continue;
            }
            //如并不在待插入数据列表，则进行下一层校验是否在原列表中
            if (nodeMap.containsKey(node.getNodeCode())) {
                ContentNode contentNode = (ContentNode) nodeMap.get(node.getNodeCode());
                // Equal order (same sort key, neither a template-type-2 chat message) lets the new
                // node take the old one's slot in place; this only applies when the old node is in
                // nodes, not merely queued.
                if(compareNodes(contentNode, node) == 0){
                    int index = nodes.indexOf(contentNode);
                    if(index > -1){
                        nodeMap.put(node.getNodeCode(), node);
                        nodes.set(index, node);
                        continue;
                    }
                }
                // Otherwise the old position may be wrong, so the old node leaves both the list
                // and the pending batch and the new one is queued for sorted insertion.
                nodes.remove(contentNode);
                needInsertList.remove(contentNode);
            }
            nodeMap.put(node.getNodeCode(), node);
            needInsertList.add(node);
        }
        //将待插入的list插入到原有的数据列表中
        if (needInsertList.size() > 0) {
            if(nodes.size() <= 0){
                nodes.addAll(needInsertList);
            }else {
                for (int i = 0; i < needInsertList.size(); i++) {
                    ContentNode contentNode = (ContentNode) needInsertList.get(i);
                    // Each pending node goes before the first held node that does not sort before
                    // it. Ascending example: nodes [10, 30], batch [20, 40]: 20 lands at index 1
                    // giving [10, 20, 30] with the pointer at 2, then 40 passes 30 and is
                    // appended.
                    for (; currentInsertPointer < nodes.size(); currentInsertPointer++) {
                        ContentNode originNode = nodes.get(currentInsertPointer);
                        int compareResult = compareNodes(contentNode, originNode);
                        if (compareResult <= 0) {
                            nodes.add(currentInsertPointer, contentNode);
                            // Steps past the inserted node so the pointer again sits on the held
                            // node it was compared with.
                            currentInsertPointer++;
                            break;
                        }
                    }
                    // Reached only when no held node follows; the pointer moves to the end, so
                    // later batch nodes are appended too.
                    if(currentInsertPointer >= nodes.size()){
                        nodes.add(contentNode);
                        currentInsertPointer++;
                    }
                }
            }
        }

        result = true;
        android.taobao.windvane.util.d_2.l(2, "DataManager", com.ali.ha.fulltrace.a_2.a("addData: ").append(nodes.size()).toString());
        return result;
    }

    /**
     * Drops each code from map and list; returns true if at least one node was found in the list,
     * and skips codes not held.
     */
    public final boolean removeData(ArrayList codes) {
        boolean result = false;
        Iterator nodeCodeIter = codes.iterator();
        while (nodeCodeIter.hasNext()) {
            Code nodeCode = (Code) nodeCodeIter.next();
            int index = -1;
            ArrayList currentList = this.nodes;
            if (nodeMap.containsKey(nodeCode)) {
                ContentNode contentNode = (ContentNode) nodeMap.remove(nodeCode);
                index = currentList.indexOf(contentNode);
                if (index >= 0 && index < currentList.size()) {
                    currentList.remove(index);
                }
            }
            if (result || index >= 0) {
                result = true;
            }
        }
        android.taobao.windvane.util.d_2.l(2, "DataManager", com.ali.ha.fulltrace.a_2.a("removeData...").append(nodes.size()).append(" wrapperMessageList: ").append(dataList.size()).toString());
        return result;
    }

    final ObservableArrayListEx<ContentNode> getNodeList() {
        return nodes;
    }

    /**
     * Replaces held nodes by code in their current positions without re-sorting, so a changed sort
     * key does not move a node; unknown codes are ignored. Returns true once any replacement
     * happened.
     */
    public final boolean updateData(List<ContentNode> list) {
        boolean result = false;
        if (list != null && list.size() != 0) {
            Iterator<ContentNode> nodeIterator = list.iterator();
            while (nodeIterator.hasNext()) {
                ContentNode node = nodeIterator.next();
                int index = -1;
                ArrayList currentList = this.nodes;
                if (nodeMap.containsKey(node.getNodeCode())) {
                    ContentNode contentNode = (ContentNode) nodeMap.get(node.getNodeCode());
                    index = currentList.indexOf(contentNode);
                    if (-1 != index) {
                        currentList.set(index, node);
                        nodeMap.put(node.getNodeCode(), node);
                    }
                }
                // Same as result || index >= 0.
                result = !result && index < 0 ? false : true;
            }
            android.taobao.windvane.util.d_2.l(2, "DataManager", com.ali.ha.fulltrace.a_2.a("updateData: ").append(nodes.size()).toString());
        }
        return result;
    }

    /**
     * Negative puts first before second. Equal keys give 0, except that between two message nodes
     * a template-type-2 chat body sorts after the other (first checked first, so two such bodies
     * give 1). Different keys never give 0: ascending by default; in append-new mode keys 5 and 9
     * give 1, so 9 comes first.
     */
    final int compareNodes(ContentNode first, ContentNode second) {
        if (first.getSortKey() == second.getSortKey()) {
            if (first.getEntityData() instanceof MessageModel && second.getEntityData() instanceof MessageModel) {
                MessageModel firstMessage = (MessageModel) first.getEntityData();
                MessageModel secondMessage = (MessageModel) second.getEntityData();
                int firstType = -1;
                if (firstMessage != null && firstMessage.getBody() != null && firstMessage.getBody() instanceof ChatMessageBody) {
                    firstType = firstMessage.getBody().getTemplateType();
                }

                int secondType = -1;
                if(secondMessage != null && secondMessage.getBody() != null && secondMessage.getBody() instanceof ChatMessageBody) {
                    secondType = secondMessage.getBody().getTemplateType();
                }
                if(firstType == 2) return 1;
                if(secondType == 2) return -1;
            }
        } else if(appendNewMode){
            // Between two sessions, a sticky one precedes a non-sticky one whatever the keys; two
            // sticky ones fall back to descending key.
            if ((first.getEntityData() instanceof SessionModel) && (second.getEntityData() instanceof SessionModel)) {
                SessionModel firstModel = (SessionModel) first.getEntityData();
                SessionModel secondModel = (SessionModel) second.getEntityData();
                boolean firstHasTag = SessionTagUtils.isSticky(firstModel);
                boolean secondHasTag = SessionTagUtils.isSticky(secondModel);
                if (firstHasTag && secondHasTag) {
                    return second.getSortKey() > first.getSortKey() ? 1 : -1;
                } else if (firstHasTag) {
                    return -1;
                } else if (secondHasTag) {
                    return 1;
                }
            }
            return second.getSortKey() > first.getSortKey() ? 1 : -1;
        }else {//正向遍历的顺序
            return first.getSortKey() > second.getSortKey() ? 1 : -1;
        }

        return 0;
    }

    /**
     * The converter reads nodes and fills dataList; identity becomes its instance key.
     */
    public DataManager(String identity) {
        nodes = new ObservableArrayListEx<ContentNode>();
        nodeMap = new HashMap(16);
        dataList = new ObservableArrayListEx<ContentNode>();
        binder = new ContentNodeConverter(nodes, dataList, identity);
        nodes.addOnListChangedCallback(binder);
    }

    public void setAppendNewMode(int newMode) {

    }

    public int getDataCount() {
        return nodes.size();
    }

    /**
     * Scans from the tail; a null checker returns the last node, and an empty list or no match
     * gives null.
     */
    private ContentNode findLastMatch(NodeChecker nodeChecker) {
        for (int index = nodes.size() - 1; index >= 0; --index) {
            ContentNode data = nodes.get(index);
            if (nodeChecker == null) {
                return data;
            }
            if (nodeChecker.matches(data)) {
                return data;
            }
        }
        return null;
    }

    private ContentNode findFirstMatch(NodeChecker nodeChecker) {
        for (int index = 0; index < nodes.size(); ++index) {
            ContentNode data = nodes.get(index);
            if (nodeChecker == null) {
                return data;
            }
            if (nodeChecker.matches(data)) {
                return data;
            }
        }
        return null;
    }

    public final void clearData() {
        if (nodes != null) {
            nodes.clear();
        }
        if (nodeMap != null) {
            nodeMap.clear();
        }
    }

    /**
     * Sets the nonReadNumber entry to "0" in both data maps of every session node; models change
     * in place, so nodes sees no set or remove.
     */
    public final void resetNonReadCount() {

        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            ContentNode node = nodes.get(i);
            //只处理会话里的未读数
            if (node.isSessionNode()) {
                SessionModel sessionModel = (SessionModel) node.getEntityData();
                Map<String, String> sessionData = sessionModel.getSessionData();
                if (sessionData != null) {
                    sessionData.put("nonReadNumber", "0");
                }
                Map<String, String> localData = sessionModel.getLocalData();
                if (localData != null) {
                    localData.put("nonReadNumber", "0");
                }
            }
        }
    }

    public ObservableList<ContentNode> getDataList() {
        return this.dataList;
    }

    /**
     * The newest node is at the head in append-new mode because the list is descending, otherwise
     * at the tail; null when empty.
     */
    public ContentNode getNewData() {
        if (this.appendNewMode) {
            return this.findFirstMatch(null);
        }
        return this.findLastMatch(null);
    }

    public ContentNode getOldData() {
        return this.findNode(null);
    }

    /**
     * Searches from the oldest end, so the oldest matching node is returned; getOldData is this
     * with a null checker.
     */
    public final ContentNode findNode(NodeChecker nodeChecker){
        if(this.appendNewMode) {
            return this.findLastMatch(nodeChecker);
        }
        return this.findFirstMatch(nodeChecker);
    }

    public final void checkEmpty() {
        if (nodes != null) {
            nodes.isEmpty();
        }
    }

    /** Sends the pending list changes to the UI thread, then refreshes the adapter. */
    public final void prepareCache() {
        binder.flushChanges(null);
    }

    /** Applies the changed nodes (as updateData). */
    public final boolean setDataList(List<ContentNode> list) {
        return updateData(list);
    }

    public final void setRefreshAdapter(RefreshToAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * prepareCache is this call with a null adapter.
     */
    public final void setAdapter(RefreshToAdapter adapter) {
        binder.flushChanges(adapter);
    }

    /**
     * Out-of-range positions are ignored; the code also leaves nodeMap so a later addData treats
     * that node as new.
     */
    public final void removeNodeAt(int position) {
        if(position >= 0 && position < nodes.size()){
            ContentNode node = nodes.remove(position);
            if(node != null){
                nodeMap.remove(node.getNodeCode());
            }
        }
    }

    /**
     * Only accepted while the list is empty, since addData's merge assumes held nodes already
     * follow the current compareNodes order.
     */
    public final void enableAppendNewMode() {
        if(!nodes.isEmpty()){
            throw new RuntimeException("Stub!");
        }
        appendNewMode = true;
    }
}
