/*
 * Mutable request description; timeoutMs defaults to 3000 and serves as both connect and read
 * timeout.
 */
package com.alibaba.android.prefetchx.adapter;

import com.taobao.weex.common.WXRequest;

import java.util.Map;

public class PFRequest {
    public String body;
    public String method;
    public Map<String, String> paramMap;
    public String url;
    public int timeoutMs = 3000;

    /**
     * Copies each field into a WXRequest; paramMap is shared by reference.
     */
    public final WXRequest toWXRequest() {
        WXRequest wXRequest = new WXRequest();
        wXRequest.paramMap = this.paramMap;
        wXRequest.url = this.url;
        wXRequest.method = this.method;
        wXRequest.body = this.body;
        wXRequest.timeoutMs = this.timeoutMs;
        return wXRequest;
    }
}
