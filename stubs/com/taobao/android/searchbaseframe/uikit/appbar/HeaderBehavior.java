// Stands in for com.taobao.android.searchbaseframe.uikit.appbar.HeaderBehavior of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit.appbar;

public class HeaderBehavior {
    public HeaderBehavior() {
    }

    public HeaderBehavior(android.content.Context p0, android.util.AttributeSet p1) {
    }

    protected boolean canDrag(com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout p0) {
        return false;
    }

    protected int getMaxOffset(com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout p0) {
        return 0;
    }

    protected int getMinOffset(com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout p0) {
        return 0;
    }

    protected void onDragEnd(com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout p0) {
    }

    protected void onDragScroll(int p0, com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout p1) {
    }

    protected void onDragStart(com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout p0) {
    }
}
