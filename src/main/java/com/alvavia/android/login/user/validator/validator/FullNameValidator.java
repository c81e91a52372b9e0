/*
 * Checks that the trimmed name is 2 to 50 characters and holds none of the symbols in the
 * pattern's class. Letters, digits, spaces, dots, hyphens and apostrophes pass, so "Ann-Marie" is
 * valid and "Ann_Marie" is not.
 */
package com.alvavia.android.login.user.validator.validator;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public final class FullNameValidator extends BaseValidator {
  public FullNameValidator(@Nullable String fullname) {
    super(fullname);
  }

  public final boolean hasValidLength() {
    int length = value.length();
    return length >= 2 && length <= 50;
  }

  public final boolean matchesNamePattern() {
    String nameRegex = "^[^~!@#\\$%\\^&*()_\\+=\\[\\]\\{\\}\\\\\\|:;\"<>\\?\\/\\`]{2,50}$";
    return Pattern.compile(nameRegex).matcher(value).matches();
  }
}
