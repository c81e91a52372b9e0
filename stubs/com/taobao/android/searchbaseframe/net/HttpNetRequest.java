package com.taobao.android.searchbaseframe.net;

// Stands in for com.taobao.android.searchbaseframe.net.HttpNetRequest of the search base frame, which the first commit uses but does not hold.
public class HttpNetRequest {
    public HttpNetRequest() {
    }
}
