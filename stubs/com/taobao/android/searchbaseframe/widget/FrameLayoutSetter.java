// Stands in for com.taobao.android.searchbaseframe.widget.FrameLayoutSetter of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class FrameLayoutSetter {
    public FrameLayoutSetter() {
    }

    public FrameLayoutSetter(android.widget.FrameLayout p0) {
    }
}
