// Stands in for com.taobao.android.behavix.node.UserActionNode of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.node;

public class UserActionNode {
    public UserActionNode() {
    }

    public java.util.Map actionArgsJSON;
    public Object bizArgKVMap;
    public String sessionId;

    public java.util.Map getBizArgs() {
        return null;
    }
}
