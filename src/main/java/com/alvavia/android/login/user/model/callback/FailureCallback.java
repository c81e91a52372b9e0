/*
 * Listener for verification requests, plus two-string failure and two-string result reports.
 */
package com.alvavia.android.login.user.model.callback;

/**
 * Failure callback
 */
public interface FailureCallback extends SecureVerificationHandler {
  void onFailed(String str, String str2);

  void onResult(String str, String str2);
}
