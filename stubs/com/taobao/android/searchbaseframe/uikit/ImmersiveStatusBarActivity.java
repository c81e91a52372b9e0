package com.taobao.android.searchbaseframe.uikit;

// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveStatusBarActivity of the search base frame, which the first commit uses but does not hold.
public class ImmersiveStatusBarActivity {
    public ImmersiveStatusBarActivity() {
    }

    public Object isImmersiveStatusBarEnabled() {
        return null;
    }
}
