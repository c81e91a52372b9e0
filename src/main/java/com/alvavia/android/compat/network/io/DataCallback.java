/*
 * Receives the outcome of an HTTP request: the response text, or a failure reason.
 */
package com.alvavia.android.compat.network.io;

public interface DataCallback {
  void onSuccess(String data);

  void onFailure(String reason);
}
