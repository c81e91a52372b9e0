package com.alvavia.android.login.user.validator.validator;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public final class EmailValidator extends BaseValidator {
  public EmailValidator(@Nullable String email) {
    super(email);
  }

  public final boolean isValidEmail() {
    String emailRegex = "^([^@]+)@([^@.]+\\.)+[^@.]{2,}$";
    return Pattern.compile(emailRegex).matcher(value).matches();
  }
}
