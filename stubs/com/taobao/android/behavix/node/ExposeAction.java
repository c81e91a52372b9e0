package com.taobao.android.behavix.node;

// Stands in for com.taobao.android.behavix.node.ExposeAction of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class ExposeAction {
    public ExposeAction() {
    }

    public Object actionArgs;
    public Object bizArgs;
    public Object createTime;
    public Object exposeStartNode;
    public Object weakReferenceView;
}
