// Stands in for com.taobao.android.behavix.node.ScrollNode of the BehaviX user-behaviour SDK: the node of a scroll (a BaseNode, as the dispatcher reads it).
package com.taobao.android.behavix.node;

public class ScrollNode extends BaseNode {
    public ScrollNode() {
    }

    public Object scrollEndTime;
    public Object scrollSpeedX;
    public Object scrollSpeedY;
}
