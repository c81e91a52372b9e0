/*
 * Carries a request and callback to a TaskScheduler pool thread, where run calls
 * HttpRequestSender.executeRequest, so the response callback fires on that thread.
 */
package com.alibaba.android.prefetchx.adapter;

final class RequestRunnable implements Runnable {
    final HttpRequestSender adapter;
    final PFRequest request;
    final HttpCallbacks.ResponseCallback callback;

    RequestRunnable(HttpRequestSender httpRequestSender, PFRequest request, HttpCallbacks.BaseResponseCallback baseResponseCallback) {
        this.adapter = httpRequestSender;
        this.request = request;
        this.callback = baseResponseCallback;
    }

    @Override
    public final void run() {
        this.adapter.getClass();
        HttpRequestSender.executeRequest(this.request, this.callback);
    }
}
