/*
 * OkHttp network interceptor that copies each outgoing request, adds a "Connection: close" header
 * so the socket is not kept for reuse, and passes the copy down the chain.
 */
package com.alvavia.android.compat.network.remote;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

final class ConnectionCloseInterceptor implements Interceptor {
  @Override
  public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
    Request.Builder builder = chain.request().newBuilder();
    builder.addHeader("Connection", "close");
    return chain.proceed(builder.build());
  }
}
