// Stands in for com.taobao.android.searchbaseframe.uikit.b_2 of the search base frame (the short-named immersive
// activity): an activity implementing it answers all the immersive-activity checks of the search pages.
package com.taobao.android.searchbaseframe.uikit;

public interface b_2 extends ImmersiveActivity, ImmersiveStatusBarActivity, ImmersiveStatusBarHost,
        ImmersiveStatusBarOwner {
    @Override
    boolean isImmersiveStatusBarEnabled();
}
