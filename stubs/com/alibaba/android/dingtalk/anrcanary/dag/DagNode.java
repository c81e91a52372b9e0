// Stands in for com.alibaba.android.dingtalk.anrcanary.dag.DagNode of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.dag;

public class DagNode {
    public DagNode() {
    }

    public Object getExtra() {
        return null;
    }
}
