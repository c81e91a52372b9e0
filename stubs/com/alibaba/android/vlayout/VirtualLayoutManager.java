package com.alibaba.android.vlayout;

// Stands in for com.alibaba.android.vlayout.VirtualLayoutManager of an outside SDK, which the first commit uses but does not hold.
public class VirtualLayoutManager {
    public VirtualLayoutManager() {
    }

    public void scrollToPositionWithOffset(int p0, int p1) {
    }
}
