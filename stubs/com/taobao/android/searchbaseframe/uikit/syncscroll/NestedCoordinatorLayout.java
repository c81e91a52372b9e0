// Stands in for com.taobao.android.searchbaseframe.uikit.syncscroll.NestedCoordinatorLayout of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit.syncscroll;

public class NestedCoordinatorLayout {
    public NestedCoordinatorLayout() {
    }
}
