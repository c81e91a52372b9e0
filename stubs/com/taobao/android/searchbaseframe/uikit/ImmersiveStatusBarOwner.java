package com.taobao.android.searchbaseframe.uikit;

// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarOwner of the search base frame, which the first commit uses but does not hold.
public class ImmersiveStatusBarOwner {
    public ImmersiveStatusBarOwner() {
    }
}
