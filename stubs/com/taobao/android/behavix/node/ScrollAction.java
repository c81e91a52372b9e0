// Stands in for com.taobao.android.behavix.node.ScrollAction of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.node;

public class ScrollAction {
    public ScrollAction() {
    }

    public Object bizArgs;
    public long createTime;
    public int currentOffsetX;
    public int currentOffsetY;
    public com.taobao.android.behavix.node.ScrollNode scrollStartNode;
}
