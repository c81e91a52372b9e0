// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarHost of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit;

public interface ImmersiveStatusBarHost {

    default Object isImmersiveStatusBarEnabled() {
        return null;
    }
}
