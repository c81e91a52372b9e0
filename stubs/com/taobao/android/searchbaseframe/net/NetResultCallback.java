// Stands in for com.taobao.android.searchbaseframe.net.NetResultCallback of the search base frame: a request callback
// that gets the parsed result (onSuccess) or the error (onError).
package com.taobao.android.searchbaseframe.net;

public class NetResultCallback extends NetCallback {
    public NetResultCallback() {
    }
}
