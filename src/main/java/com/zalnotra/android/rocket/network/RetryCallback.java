/*
 * Resumes a LazadaRequest after an SSL decision. It starts a new call for the same request and
 * enqueues the request object itself as the callback. Cancel uses the shared client; continue uses
 * a client from getUnsafeOkHttpClient.
 */
package com.zalnotra.android.rocket.network;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.rocket.interfaces.SslDecisionCallback;

import okhttp3.OkHttpClient;

final class RetryCallback implements SslDecisionCallback {
  final LazadaRequest request;

  RetryCallback(LazadaRequest request) {
    this.request = request;
  }

  @Override
  public final void onCancel() {
    if (LazadaRequest.debug) {
      c_2.p("LazadaRequest", "retryIfNeed use default okhttp client");
    }

    // Overwrites request.call, so the request no longer references the earlier call.
    request.call = LazadaRequest.sharedClient.newCall(request.request);
    request.call.enqueue(request);
  }

  @Override
  public final void onContinue() {
    c_2.p("LazadaRequest", "retryIfNeed use unsafe okhttp client");
    OkHttpClient unsafeClient = LazadaRequest.getUnsafeOkHttpClient(request);
    request.call = unsafeClient.newCall(request.request);
    request.call.enqueue(request);
  }
}
