/*
 * Serializable result holder for a remote node-list query. @Keep preserves it through code
 * shrinking, and the list stays null until it is set.
 */
package com.taobao.message.msgboxtree.remote;

import androidx.annotation.Keep;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.io.Serializable;
import java.util.List;

@Keep
public class QueryNodeListData implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<ContentNode> nodeList;

    public List<ContentNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<ContentNode> nodeList) {
        this.nodeList = nodeList;
    }
}
