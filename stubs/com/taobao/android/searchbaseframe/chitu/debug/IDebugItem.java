package com.taobao.android.searchbaseframe.chitu.debug;

// Stands in for com.taobao.android.searchbaseframe.chitu.debug.IDebugItem of the search base frame, which the first commit uses but does not hold.
public class IDebugItem {
    public IDebugItem() {
    }
}
