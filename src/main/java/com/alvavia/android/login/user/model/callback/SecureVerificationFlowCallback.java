/*
 * JSON listener with StringCallback's default hooks, plus a SecureVerification notice and a
 * three-string flow report that implementers must supply.
 */
package com.alvavia.android.login.user.model.callback;

import com.alvavia.android.login.user.model.entity.SecureVerification;

/**
 * Secure verification flow callback
 */
public interface SecureVerificationFlowCallback extends JsonCallback, StringCallback {

  void onVerification(SecureVerification sv);
  void onFlow(String str, String str2, String str3);
}
