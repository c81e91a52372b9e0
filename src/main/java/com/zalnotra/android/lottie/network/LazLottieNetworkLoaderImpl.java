/*
 * Lazily creates the shared fetcher and applies default timeouts on the first build() call.
 */
package com.zalnotra.android.lottie.network;

import com.zalnotra.android.lottie.ILazNetworkLoader;

public final class LazLottieNetworkLoaderImpl implements ILazNetworkLoader {

  private LazLottieRequestBuilder fetcher;
  private boolean built;


  @Override
  public synchronized LazLottieRequestBuilder build() {
    // After the first call, the same fetcher is returned without setting timeouts again.
    if (built) {
      return fetcher;
    }
    built = true;
    if (fetcher == null) {
      fetcher = new HttpUrlFetcher();
    }

    HttpUrlFetcher fetcher = (HttpUrlFetcher) this.fetcher;
    fetcher.setDefaultConnectTimeout();
    fetcher.setDefaultReadTimeout();
    return fetcher;
  }
}
