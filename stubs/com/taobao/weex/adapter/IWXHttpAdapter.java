// Stand-in for Weex's IWXHttpAdapter: sends a WXRequest and reports to its listener.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;

/**
 * OnHttpListener declares no callbacks here; Weex's has onHttpStart, onHttpFinish and others.
 */
public interface IWXHttpAdapter {
    /** Told of a request's progress; every callback is optional. */
    interface OnHttpListener {
    }

    void sendRequest(WXRequest request, OnHttpListener listener);
}
