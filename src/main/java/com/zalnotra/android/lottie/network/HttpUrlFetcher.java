/*
 * Performs a blocking HTTP GET on the calling thread and reports the result through the callback.
 */
package com.zalnotra.android.lottie.network;

import java.net.HttpURLConnection;
import java.net.URL;

final class HttpUrlFetcher implements LazLottieRequestBuilder{

  private int connectTimeout;
  private int readTimeout;

  @Override
  public final void fetch(String url, final RequestCallback callback) {

    try {
      final HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
      urlConnection.setConnectTimeout(this.connectTimeout);
      urlConnection.setReadTimeout(this.readTimeout);
      final int statusCode = urlConnection.getResponseCode();
      if (statusCode == HttpURLConnection.HTTP_OK) {
        callback.onSuccess(new LazResponseData(urlConnection.getInputStream(),
            urlConnection.getContentLength()));
      } else {
        callback.onError(new LazNetworkResponseException(statusCode, "Failed Http Code"));
      }
    } catch (final Exception e) {
      callback.onError(e);
    }
  }

  /**
   * Timeouts are in milliseconds; until these setters run they stay 0, which HttpURLConnection
   * treats as no timeout.
   */
  public void setDefaultConnectTimeout() {
    this.connectTimeout = 15 * 1000;
  }

  public void setDefaultReadTimeout() {
    this.readTimeout = 10 * 1000;
  }
}
