/*
 * Bridges OkHttp completion events back to the StringCallback that HttpClientManager registered
 * for a call. Each path first takes the call out of callIds to recover its request id, then
 * removes that id from pendingCalls and callbacks. A call that is no longer in callIds, for
 * example one that execute cancelled and replaced, is ignored, so a replaced request stays silent.
 */
package com.alvavia.android.payment.core.network.remote;

import java.io.IOException;

import com.alvavia.android.payment.core.network.io.StringCallback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

/**
 * Forwards OkHttp call results to the registered StringCallback.
 */
final class CallbackForwarder implements Callback {
  /**
   * The manager whose three maps are read and cleared here from OkHttp's callback thread.
   */
  final HttpClientManager client;

  CallbackForwarder(HttpClientManager client) {
    this.client = client;
  }

  @Override
  public final void onFailure(Call call, IOException e) {
    if (call != null) {
      Long requestId = client.callIds.remove(call);
      if (requestId != null) {
        client.pendingCalls.remove(requestId);
        HttpClientManager.CallbackHolder cacheCallbackHolder =
                client.callbacks.remove(requestId);
        if (cacheCallbackHolder != null) {
          StringCallback callback = cacheCallbackHolder.getCallback();
          if (callback != null) {
            e.getMessage();
            callback.onFailure();
          }
        }
      }
    }
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    String json = "";
    if (call != null) {
      Long requestId = client.callIds.remove(call);
      if (requestId != null) {
        client.pendingCalls.remove(requestId);
        HttpClientManager.CallbackHolder cacheCallbackHolder =
                client.callbacks.remove(requestId);
        if (cacheCallbackHolder != null) {
          StringCallback callback = cacheCallbackHolder.getCallback();
          if (callback != null) {
            // A non-2xx status closes the response and reports failure without reading the body.
            if (response != null && !response.isSuccessful()) {
              response.close();
              callback.onFailure();
              return;
            }
            // A missing response or body still reports success, with an empty string.
            if (response != null && response.body() != null) {
              try {
                // string() reads the whole body; an I/O error while reading it becomes a failure.
                json = response.body().string();
              } catch (IOException e) {
                callback.onFailure();
                return;
              }
            }
            callback.onSuccess(json);
          }
        }
      }
    }
  }
}
