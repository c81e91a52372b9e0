/*
 * Accepts exactly six ASCII digits after trimming: " 123456 " passes, while "12345" and "1234567"
 * fail.
 */
package com.alvavia.android.login.user.validator.validator;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public final class VerifyCodeValidator extends BaseValidator {
  public VerifyCodeValidator(@Nullable String verifyCode) {
    super(verifyCode);
  }

  public final boolean isSixDigits() {
    String verifyCodeRegex = "^\\d{6}$";
    return Pattern.compile(verifyCodeRegex).matcher(value).matches();
  }
}
