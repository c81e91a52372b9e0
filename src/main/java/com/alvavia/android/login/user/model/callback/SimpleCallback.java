/*
 * Data-free listener for a plain success or a plain failure.
 */
package com.alvavia.android.login.user.model.callback;

public interface SimpleCallback {
  void onFailed();

  void onSuccess();
}
