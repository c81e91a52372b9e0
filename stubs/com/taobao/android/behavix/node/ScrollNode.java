// Stands in for com.taobao.android.behavix.node.ScrollNode of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
package com.taobao.android.behavix.node;

public class ScrollNode {
    public ScrollNode() {
    }

    public com.alibaba.fastjson.JSONObject actionArgs;
    public java.util.Map actionArgsJSON;
    public Object actionDuration;
    public String actionName;
    public String actionType;
    public Object bizArgs;
    public long createTime;
    public String scene;
    public Object scrollEndTime;
    public Object scrollSpeedX;
    public Object scrollSpeedY;
    public Object seqId;
    public String sessionId;
    public Object updateTime;

    public void fillBizArgs(String[] p0) {
    }

    public long save() {
        return 0L;
    }
}
