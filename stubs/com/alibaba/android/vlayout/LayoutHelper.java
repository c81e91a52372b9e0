package com.alibaba.android.vlayout;

// Stands in for com.alibaba.android.vlayout.LayoutHelper of an outside SDK, which the first commit uses but does not hold.
public class LayoutHelper {
    public LayoutHelper() {
    }
}
