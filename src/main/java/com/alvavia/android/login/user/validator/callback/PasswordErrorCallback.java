/*
 * Shows or clears the password error that FormValidator.validatePassword chooses.
 */
package com.alvavia.android.login.user.validator.callback;

import androidx.annotation.StringRes;

public interface PasswordErrorCallback {
  void showInvalidPassword(@StringRes int messageId);

  void clearInvalidPasswordError();
}
