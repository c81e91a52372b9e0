// Stands in for com.alibaba.android.dingtalk.anrcanary.dag.CycleDetector of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.dag;

public class CycleDetector<A> {
    public CycleDetector() {
    }

    public java.util.List findCycles(Object p0) {
        return null;
    }
}
