/*
 * Rebuilds each outgoing request through newBuilder so the added header reaches the network layer,
 * then passes the copy down the chain and returns its response; the original Request object is
 * left untouched.
 */
package com.alvavia.android.payment.core.network.remote;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * An OkHttp interceptor that sends "Connection: close" with every request.
 */
final class ConnectionCloseInterceptor implements Interceptor {

  public ConnectionCloseInterceptor() {
  }

  @Override
  public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
    Request request = chain.request();
    Request.Builder builder = request.newBuilder();
    builder.addHeader("Connection", "close");
    return chain.proceed(builder.build());
  }

}
