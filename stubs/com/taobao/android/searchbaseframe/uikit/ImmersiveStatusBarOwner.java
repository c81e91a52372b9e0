// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarOwner of the search base frame: an activity that can draw
// under the status bar tells whether it does.
package com.taobao.android.searchbaseframe.uikit;

public interface ImmersiveStatusBarOwner {
    boolean isImmersiveStatusBarEnabled();
}
