// Stands in for com.taobao.android.searchbaseframe.net.NetCallback of the search base frame: the readable-name
// request callback (onError/onSuccess) over the short-named one (a/b).
package com.taobao.android.searchbaseframe.net;

public class NetCallback extends d_2 {
    public NetCallback() {
    }

    @Override
    public void a(ResultError error) {
        onError(error);
    }

    @Override
    public void b(Object result) {
        onSuccess(result);
    }

    public void onError(ResultError error) {
    }

    public void onSuccess(Object result) {
    }
}
