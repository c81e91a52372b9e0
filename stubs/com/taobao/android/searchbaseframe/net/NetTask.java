// Stands in for com.taobao.android.searchbaseframe.net.NetTask of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net;

public class NetTask {
    public NetTask() {
    }
}
