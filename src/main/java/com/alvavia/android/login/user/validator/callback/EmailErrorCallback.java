/*
 * Shows or clears the email error that FormValidator.validateEmail chooses.
 */
package com.alvavia.android.login.user.validator.callback;

import androidx.annotation.StringRes;

public interface EmailErrorCallback {
  void showInvalidEmail(@StringRes int messageId);

  void clearInvalidEmailError();
}
