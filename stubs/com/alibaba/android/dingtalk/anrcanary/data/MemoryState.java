// Stand-in for the ANR canary SDK's MemoryState: whether the device was low on memory, and why.
package com.alibaba.android.dingtalk.anrcanary.data;

public class MemoryState {
    public static final MemoryState NORMAL = new MemoryState(false, "");

    private final boolean lowMemory;
    private final String reason;

    public MemoryState(boolean lowMemory, String reason) {
        this.lowMemory = lowMemory;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    @Override
    public String toString() {
        return "MemoryState{lowMemory=" + lowMemory + ", reason='" + reason + "'}";
    }
}
