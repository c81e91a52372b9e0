// Stands in for com.taobao.android.searchbaseframe.net.RequestAsyncTask of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net;

public class RequestAsyncTask {
    public RequestAsyncTask() {
    }
}
