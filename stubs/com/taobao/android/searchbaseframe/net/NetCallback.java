package com.taobao.android.searchbaseframe.net;

// Stands in for com.taobao.android.searchbaseframe.net.NetCallback of the search base frame, which the first commit uses but does not hold.
public class NetCallback {
    public NetCallback() {
    }
}
