/*
 * Weex HTTP listener that HttpRequestSender passes to the Weex adapter.
 */
package com.alibaba.android.prefetchx.adapter;

import com.taobao.weex.adapter.IWXHttpAdapter;

final class WeexHttpListener implements IWXHttpAdapter.OnHttpListener {
    WeexHttpListener() {
    }
}
