package com.taobao.android.searchbaseframe.net;

// Stands in for com.taobao.android.searchbaseframe.net.NetRequest of the search base frame, which the first commit uses but does not hold.
public class NetRequest {
    public NetRequest() {
    }
}
