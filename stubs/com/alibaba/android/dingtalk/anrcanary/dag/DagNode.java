package com.alibaba.android.dingtalk.anrcanary.dag;

// Stands in for com.alibaba.android.dingtalk.anrcanary.dag.DagNode of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class DagNode {
    public DagNode() {
    }

    public Object getExtra() {
        return null;
    }
}
