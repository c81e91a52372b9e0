// Stands in for com.taobao.android.searchbaseframe.widget.FrameLayoutSetter of the search base frame.
package com.taobao.android.searchbaseframe.widget;

public class FrameLayoutSetter implements com.taobao.android.searchbaseframe.widget.ViewSetter {
    public FrameLayoutSetter() {
    }

    public FrameLayoutSetter(android.widget.FrameLayout p0) {
    }
}
