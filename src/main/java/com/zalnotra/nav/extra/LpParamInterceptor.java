/*
 * Navigation interceptor that passes the chain on unchanged, first handing the URI to CpxManager
 * unless it has a laz_lp query parameter.
 */
package com.zalnotra.nav.extra;

import android.net.Uri;

import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.nav.Chain;
import com.zalnotra.nav.NavInterceptor;

public final class LpParamInterceptor implements NavInterceptor {

  /**
   * Intercept chain routeBy request
   *
   * @param chain processing chain
   * @return intercept chain
   */
  @Override
  public final Chain intercept(Chain chain) {
    try {
      Uri uri = chain.getUri();
      if (uri != null && uri.getQueryParameter("laz_lp") != null) {
        return chain;
      }
      // A null URI also reaches this call, since only a non-null URI with laz_lp skips it.
      CpxManager.getInstance().processLaunchUri(uri);
    } catch (Throwable th) {
      // Any throwable is swallowed, so navigation still continues with the same chain.
      th.getLocalizedMessage();
    }
    return chain;
  }
}
