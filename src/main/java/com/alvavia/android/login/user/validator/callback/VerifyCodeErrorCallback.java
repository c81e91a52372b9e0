/*
 * Shows or clears the verify-code error that FormValidator.validateVerifyCode chooses.
 */
package com.alvavia.android.login.user.validator.callback;

import androidx.annotation.StringRes;

public interface VerifyCodeErrorCallback {
  void showInvalidVerifyCode(@StringRes int messageId);

  void clearInvalidVerifyCodeError();
}
