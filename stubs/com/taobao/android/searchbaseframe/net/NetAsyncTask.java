// Stands in for com.taobao.android.searchbaseframe.net.NetAsyncTask of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net;

public class NetAsyncTask {
    public NetAsyncTask() {
    }
}
