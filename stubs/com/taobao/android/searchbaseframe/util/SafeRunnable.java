package com.taobao.android.searchbaseframe.util;

// Stands in for com.taobao.android.searchbaseframe.util.SafeRunnable of the search base frame, which the first commit uses but does not hold.
public class SafeRunnable {
    public SafeRunnable() {
    }

    public void runSafe() {
    }
}
