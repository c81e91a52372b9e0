/*
 * Listener with a data-free failure and a three-string success report.
 */
package com.alvavia.android.login.user.model.callback;

/**
 * Token callback
 */
public interface TokenCallback {
  void onFailed();

  void onSuccess(String str, String str2, String str3);
}
