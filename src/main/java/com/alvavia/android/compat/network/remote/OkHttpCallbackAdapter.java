/*
 * Bridges OkHttp's Callback to the DataCallback that HttpRemoteDataSource registered for a call.
 * Each completion removes the call from idsByCall, then removes the target and holder under that
 * key. It notifies only if the key was still registered, so a replaced call stays silent.
 * Transport errors and non-2xx statuses go to onFailure. A successful status delivers the body
 * text, or "" when there is no response or body.
 */
package com.alvavia.android.compat.network.remote;

import java.io.IOException;

import com.alvavia.android.compat.network.io.DataCallback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;

final class OkHttpCallbackAdapter implements Callback {

  final HttpRemoteDataSource owner;

  OkHttpCallbackAdapter(HttpRemoteDataSource source) {
    owner = source;
  }

  @Override
  public final void onFailure(Call call, IOException e) {
    if (call == null) return;
    Long id = owner.idsByCall.remove(call);
    if(id != null) {
      owner.requestTargets.remove(id);
      HttpRemoteDataSource.CallbackHolder holder = owner.callbacks.remove(id);
      if (holder != null) {
        DataCallback callback = holder.getCallback();
        if (callback != null) {
          callback.onFailure(e.getMessage());
        }
      }
    }
  }

  @Override
  public final void onResponse(Call call, Response response) throws IOException {
    if (call == null) return;
    Long id = owner.idsByCall.remove(call);
    if(id != null) {
      owner.requestTargets.remove(id);
      HttpRemoteDataSource.CallbackHolder holder = owner.callbacks.remove(id);
      if (holder != null) {
        DataCallback callback = holder.getCallback();
        if (callback != null) {
          // A non-2xx response is closed without being read and reported as, for example, "HTTP
          // 404".
          if (response != null && !response.isSuccessful()) {
            response.close();
            callback.onFailure("HTTP " + response.code());
          } else {
            String body;
            try {
              // string() reads the whole body; a read error goes to onFailure and returns before
              // onSuccess.
              body = response != null && response.body() != null ? response.body().string() : "";
            } catch (IOException e) {
              callback.onFailure(e.getMessage());
              return;
            }
            callback.onSuccess(body);
          }
        }
      }
    }
  }
}
