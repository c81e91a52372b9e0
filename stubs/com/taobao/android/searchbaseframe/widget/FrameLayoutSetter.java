package com.taobao.android.searchbaseframe.widget;

// Stands in for com.taobao.android.searchbaseframe.widget.FrameLayoutSetter of the search base frame, which the first commit uses but does not hold.
public class FrameLayoutSetter {
    public FrameLayoutSetter() {
    }

    public FrameLayoutSetter(android.widget.FrameLayout p0) {
    }
}
