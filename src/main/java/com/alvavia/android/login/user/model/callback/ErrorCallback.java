/*
 * Two-outcome listener: an error carrying one string, or a success carrying nothing.
 */
package com.alvavia.android.login.user.model.callback;

public interface ErrorCallback {
  void onError(String str);

  void onSuccess();
}
