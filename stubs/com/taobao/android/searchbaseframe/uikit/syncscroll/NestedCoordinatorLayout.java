package com.taobao.android.searchbaseframe.uikit.syncscroll;

// Stands in for com.taobao.android.searchbaseframe.uikit.syncscroll.NestedCoordinatorLayout of the search base frame, which the first commit uses but does not hold.
public class NestedCoordinatorLayout {
    public NestedCoordinatorLayout() {
    }
}
