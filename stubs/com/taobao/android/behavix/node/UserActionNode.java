package com.taobao.android.behavix.node;

// Stands in for com.taobao.android.behavix.node.UserActionNode of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class UserActionNode {
    public UserActionNode() {
    }

    public Object actionArgsJSON;
    public Object bizArgKVMap;
    public Object sessionId;

    public Object getBizArgs() {
        return null;
    }
}
