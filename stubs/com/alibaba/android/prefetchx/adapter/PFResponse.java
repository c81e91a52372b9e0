// Stand-in for PrefetchX's com.alibaba.android.prefetchx.adapter.PFResponse: what a prefetch HTTP request answered
// (status code, body bytes, or error code and message), as HttpRequestSender fills it in.
package com.alibaba.android.prefetchx.adapter;

public class PFResponse {
    public String statusCode;
    public String errorCode;
    public String errorMsg;
    public byte[] originalData;

    public PFResponse() {
    }
}
