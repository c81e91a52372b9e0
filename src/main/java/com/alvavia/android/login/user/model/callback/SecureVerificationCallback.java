/*
 * JSON listener extended with a parsed SecureVerification, a string token and a cancel signal, for
 * one verification exchange.
 */
package com.alvavia.android.login.user.model.callback;

import com.alvavia.android.login.user.model.entity.SecureVerification;

/**
 * Secure verification callback
 */
public interface SecureVerificationCallback extends JsonCallback {
  void onVerification(SecureVerification sv);
  void onToken(String str);
  void onCancel();
}
