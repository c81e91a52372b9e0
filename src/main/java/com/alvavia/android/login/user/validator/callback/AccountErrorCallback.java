/*
 * Shows an invalid-account message by string resource id, or clears it.
 */
package com.alvavia.android.login.user.validator.callback;

import androidx.annotation.StringRes;

public interface AccountErrorCallback {
  void showInvalidAccount(@StringRes int messageId);

  void clearInvalidAccountError();

}
