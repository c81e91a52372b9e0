// Stands in for com.taobao.android.behavix.node.BaseNode of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.node;

/**
 * Only plain fields; each method here is empty or returns null, or 0 from save().
 */
public class BaseNode {
    public BaseNode() {
    }

    public com.alibaba.fastjson.JSONObject actionArgs;
    public com.alibaba.fastjson.JSONObject actionArgsJSON;
    public Object actionDuration;
    public String actionName;
    public String actionType;
    public java.util.Map baseSaveMap;
    public Object bizArgKVMap;
    public Object bizArgs;
    public Object bizId;
    public long createTime;
    public Object isFirstEnter;
    public String scene;
    public Object seqId;
    public String sessionId;
    public Object toScene;
    public Object updateTime;

    public void fillBizArgs(String[] p0) {
    }

    String getNodeType() {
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
