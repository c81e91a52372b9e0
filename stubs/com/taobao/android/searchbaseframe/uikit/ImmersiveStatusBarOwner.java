// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarOwner of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit;

public class ImmersiveStatusBarOwner {
    public ImmersiveStatusBarOwner() {
    }
}
