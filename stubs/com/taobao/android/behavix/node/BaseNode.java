package com.taobao.android.behavix.node;

// Stands in for com.taobao.android.behavix.node.BaseNode of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class BaseNode {
    public BaseNode() {
    }

    public Object actionArgs;
    public Object actionArgsJSON;
    public Object actionDuration;
    public Object actionName;
    public Object actionType;
    public Object baseSaveMap;
    public Object bizArgKVMap;
    public Object bizArgs;
    public Object bizId;
    public Object createTime;
    public Object isFirstEnter;
    public Object scene;
    public Object seqId;
    public Object sessionId;
    public Object toScene;
    public Object updateTime;

    public void fillBizArgs(String[] p0) {
    }

    public String getNodeType() {
        return null;
    }

    public java.util.HashMap getParams() {
        return null;
    }

    public long save() {
        return 0L;
    }

    public void updateExtra(java.lang.Boolean p0, String p1) {
    }
}
