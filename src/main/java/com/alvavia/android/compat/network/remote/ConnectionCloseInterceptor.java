package com.alvavia.android.compat.network.remote;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.q_2;

import z4.f_2;

/**
 * Sets Connection: close on every request so sockets are not reused across calls.
 */
final class ConnectionCloseInterceptor implements q_2 {
  @Override
  public final Response a(f_2 chain) {
    Request.a_2 builder = chain.i().h();
    builder.a("Connection", "close");
    return chain.f(builder.b());
  }
}
