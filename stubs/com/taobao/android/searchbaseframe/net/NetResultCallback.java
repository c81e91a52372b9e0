package com.taobao.android.searchbaseframe.net;

// Stands in for com.taobao.android.searchbaseframe.net.NetResultCallback of the search base frame, which the first commit uses but does not hold.
public class NetResultCallback {
    public NetResultCallback() {
    }
}
