/*
 * Shows or clears the mobile error that FormValidator.validateMobile chooses.
 */
package com.alvavia.android.login.user.validator.callback;

import androidx.annotation.StringRes;

public interface MobileErrorCallback {
  void showInvalidMobile(@StringRes int messageId);

  void clearInvalidMobileError();
}
