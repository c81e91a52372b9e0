// Stand-in for the ANR canary SDK's DagNode: a node of a wait-for graph, carrying the thread info it stands for.
package com.alibaba.android.dingtalk.anrcanary.dag;

public class DagNode {
    private final Object extra;

    public DagNode(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
