/*
 * Serializable result of a node-list query with three parts: header entrance sessions, one
 * dynamic-content block and the message nodes. Their types match the arguments of
 * MessageListView's onShowHeaderTabView, onShowDinamic and onShowMessageList.
 */
package com.zalnotra.android.fastinbox.mtop.data;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;

import java.io.Serializable;
import java.util.List;

public class QueryNodeListData implements Serializable {

    /**
     * Fixed ID, so the serialized form does not rely on a computed ID.
     */
    private static final long serialVersionUID = 1L;

    private List<SessionVO> entrance; // 模块头部入口
    private DinamicData dynamicData; // 动态信息

    /**
     * May be null when never set; getters return the stored references.
     */
    private List<MessageVO> nodeList;

    public DinamicData getDynamicData() {
        return dynamicData;
    }

    public List<SessionVO> getEntrance() {
        return entrance;
    }

    public List<MessageVO> getNodeList() {
        return nodeList;
    }

    public void setDynamicData(DinamicData dynamicData) {
        this.dynamicData = dynamicData;
    }

    public void setEntrance(List<SessionVO> entrance) {
        this.entrance = entrance;
    }

    public void setNodeList(List<MessageVO> nodeList) {
        this.nodeList = nodeList;
    }
}
