// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarActivity of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit;

public interface ImmersiveStatusBarActivity {

    default Object isImmersiveStatusBarEnabled() {
        return null;
    }
}
