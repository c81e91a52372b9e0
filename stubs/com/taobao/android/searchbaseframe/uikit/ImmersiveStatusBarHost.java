// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarHost of the search base frame: an activity that can draw
// under the status bar tells whether it does.
package com.taobao.android.searchbaseframe.uikit;

public interface ImmersiveStatusBarHost {
    boolean isImmersiveStatusBarEnabled();
}
