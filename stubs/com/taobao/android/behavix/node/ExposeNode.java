// Stands in for com.taobao.android.behavix.node.ExposeNode of the BehaviX user-behaviour SDK: the node of an exposure (a BaseNode, as the dispatcher reads it).
package com.taobao.android.behavix.node;

public class ExposeNode extends BaseNode {
    public ExposeNode() {
    }

    public Object exposeEndTime;
    public Object exposeSeries;
}
