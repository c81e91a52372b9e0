/*
 * Listener for JSON results and verification requests, with a separate string success.
 */
package com.alvavia.android.login.user.model.callback;

/**
 * Email OTP callback
 */
public interface EmailOtpCallback extends JsonCallback, SecureVerificationHandler {
  void onSuccess(String str);
}
