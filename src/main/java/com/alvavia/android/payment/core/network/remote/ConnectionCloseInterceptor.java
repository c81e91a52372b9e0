package com.alvavia.android.payment.core.network.remote;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.q_2;

import chain.InterceptorChain;

/**
 * An OkHttp interceptor that sends "Connection: close" with every request.
 */
final class ConnectionCloseInterceptor implements q_2 {

  public ConnectionCloseInterceptor() {
  }

  /**
   * Rebuilds the request with a "Connection: close" header so the connection is not reused after
   * the call.
   */
  @Override
  public final Response a(InterceptorChain chain) {
    Request request = chain.request();
    Request.a_2 builder = request.h();
    builder.a("Connection", "close");
    return chain.proceed(builder.b());
  }

}
