/*
 * Accepts a trimmed value made only of ASCII digits. The pattern also matches "", so emptiness has
 * to be checked separately.
 */
package com.alvavia.android.login.user.validator.validator;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public final class MobileValidator extends BaseValidator {
  public MobileValidator(@Nullable String mobile) {
    super(mobile);
  }

  public final boolean isDigitsOnly() {
    String mobileRegex = "^[0-9]*$";
    return Pattern.compile(mobileRegex).matcher(value).matches();
  }
}
