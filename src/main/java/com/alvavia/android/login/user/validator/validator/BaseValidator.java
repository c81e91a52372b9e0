package com.alvavia.android.login.user.validator.validator;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public abstract class BaseValidator {
  protected String value;

  /**
   * Stores the trimmed input, or "" if the input is null.
   */
  public BaseValidator(@Nullable String input) {
    this.value = input == null ? "" : input.trim();
  }

  /**
   * This is true for null, empty or whitespace-only input, because the value is trimmed.
   */
  public final boolean isEmpty() {
    return TextUtils.isEmpty(value);
  }
}
