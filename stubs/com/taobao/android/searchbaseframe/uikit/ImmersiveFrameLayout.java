package com.taobao.android.searchbaseframe.uikit;

// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout of the search base frame, which the first commit uses but does not hold.
public class ImmersiveFrameLayout {
    public ImmersiveFrameLayout() {
    }

    public ImmersiveFrameLayout(android.app.Activity p0) {
    }
}
