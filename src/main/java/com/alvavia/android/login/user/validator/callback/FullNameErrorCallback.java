/*
 * Shows or clears the full-name error that FormValidator.validateFullName chooses.
 */
package com.alvavia.android.login.user.validator.callback;

import androidx.annotation.StringRes;

public interface FullNameErrorCallback {
  void showInvalidFullName(@StringRes int messageId);

  void clearInvalidFullNameError();
}
