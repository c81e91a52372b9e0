// Stands in for com.taobao.android.searchbaseframe.net.NetResultCallback of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net;

public class NetResultCallback {
    public NetResultCallback() {
    }
}
