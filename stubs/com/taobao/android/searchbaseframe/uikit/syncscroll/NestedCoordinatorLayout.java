// Stands in for com.taobao.android.searchbaseframe.uikit.syncscroll.NestedCoordinatorLayout of the search base frame.
package com.taobao.android.searchbaseframe.uikit.syncscroll;

public class NestedCoordinatorLayout {
    public NestedCoordinatorLayout() {
    }
}
