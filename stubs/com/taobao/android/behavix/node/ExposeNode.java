// Stands in for com.taobao.android.behavix.node.ExposeNode of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
package com.taobao.android.behavix.node;

public class ExposeNode {
    public ExposeNode() {
    }

    public com.alibaba.fastjson.JSONObject actionArgs;
    public java.util.Map actionArgsJSON;
    public Object actionDuration;
    public String actionName;
    public String actionType;
    public Object bizArgs;
    public Object bizId;
    public long createTime;
    public Object exposeEndTime;
    public Object exposeSeries;
    public String scene;
    public Object seqId;
    public String sessionId;
    public Object updateTime;

    public void fillBizArgs(String[] p0) {
    }

    public long save() {
        return 0L;
    }
}
