package com.taobao.android.behavix.node;

// Stands in for com.taobao.android.behavix.node.ExposeNode of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class ExposeNode {
    public ExposeNode() {
    }

    public Object actionArgs;
    public Object actionArgsJSON;
    public Object actionDuration;
    public Object actionName;
    public Object actionType;
    public Object bizArgs;
    public Object bizId;
    public Object createTime;
    public Object exposeEndTime;
    public Object exposeSeries;
    public Object scene;
    public Object seqId;
    public Object sessionId;
    public Object updateTime;

    public void fillBizArgs(String[] p0) {
    }

    public long save() {
        return 0L;
    }
}
