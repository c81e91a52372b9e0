package com.alibaba.android.vlayout;

// Stands in for com.alibaba.android.vlayout.DelegateAdapter of an outside SDK, which the first commit uses but does not hold.
public class DelegateAdapter {
    public DelegateAdapter() {
    }

    public static class Adapter {
    }
    public DelegateAdapter(com.alibaba.android.vlayout.VirtualLayoutManager p0) {
    }
}
