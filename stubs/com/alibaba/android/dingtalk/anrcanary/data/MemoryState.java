// Stands in for com.alibaba.android.dingtalk.anrcanary.data.MemoryState of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class MemoryState {
    public MemoryState() {
    }

    public MemoryState(boolean p0, String p1) {
    }
    public static final MemoryState NORMAL = new MemoryState();

    public Object getReason() {
        return null;
    }

    public boolean isLowMemory() {
        return false;
    }
}
