// Stands in for com.taobao.android.searchbaseframe.net.NetCallback of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.net;

public class NetCallback {
    public NetCallback() {
    }
}
