// Stands in for com.taobao.android.searchbaseframe.net.NetRequest of the search base frame: a request to send (the
// gateway request and the plain HTTP request both are one).
package com.taobao.android.searchbaseframe.net;

public class NetRequest {
    public NetRequest() {
    }
}
