package com.taobao.android.searchbaseframe.net;

// Stands in for com.taobao.android.searchbaseframe.net.RequestAsyncTask of the search base frame, which the first commit uses but does not hold.
public class RequestAsyncTask {
    public RequestAsyncTask() {
    }
}
