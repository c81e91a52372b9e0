/*
 * Static checks for each login form field that report the outcome through a per-field callback as
 * well as the boolean result. Every method except validatePassword wraps the input in a validator
 * that trims it and turns null into "". Each then picks a string resource id for the first failing
 * rule. Exactly one callback method is called per check: the clear method with true when no id was
 * chosen, or the show method with that id and false.
 */
package com.alvavia.android.login.user.validator;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alvavia.android.login.user.validator.callback.EmailErrorCallback;
import com.alvavia.android.login.user.validator.callback.FullNameErrorCallback;
import com.alvavia.android.login.user.validator.callback.MobileErrorCallback;
import com.alvavia.android.login.user.validator.callback.PasswordErrorCallback;
import com.alvavia.android.login.user.validator.callback.VerifyCodeErrorCallback;
import com.alvavia.android.login.user.validator.validator.EmailValidator;
import com.alvavia.android.login.user.validator.validator.FullNameValidator;
import com.alvavia.android.login.user.validator.validator.MobileValidator;
import com.alvavia.android.login.user.validator.validator.VerifyCodeValidator;
import com.zaldelio.android.R;

public final class FormValidator {
  public static boolean validateFullName(String fullName, @NonNull FullNameErrorCallback callback) {
    FullNameValidator fullNameValidator = new FullNameValidator(fullName);
    // 0 means no error
    @StringRes int valid = 0;
    // An empty or all-blank name gets the required-field message. A trimmed name of 1 or 51+
    // characters, or one holding a listed symbol, gets the full-name message.
    if (fullNameValidator.isEmpty()) {
      valid = R.string.arise_login_valid_field_require_error;
    } else if (!fullNameValidator.hasValidLength() || !fullNameValidator.matchesNamePattern()) {
      valid = R.string.arise_login_valid_full_name_error;
    }

    if (valid == 0) {
      callback.clearInvalidFullNameError();
      return true;
    } else {
      callback.showInvalidFullName(valid);
      return false;
    }
  }

  public static boolean validateMobile(String phoneNumber, @NonNull MobileErrorCallback callback) {
    MobileValidator mobileValidator = new MobileValidator(phoneNumber);
    // 0 means no error
    @StringRes int valid = 0;
    if (mobileValidator.isEmpty()) {
      valid = R.string.arise_login_valid_field_require_error;
    } else if (!mobileValidator.isDigitsOnly()) {
      valid = R.string.arise_login_valid_account_hint;
    }

    if (valid == 0) {
      callback.clearInvalidMobileError();
      return true;
    } else {
      callback.showInvalidMobile(valid);
      return false;
    }
  }

  public static boolean validateVerifyCode(String verifyCode, @NonNull VerifyCodeErrorCallback callback) {
    VerifyCodeValidator verifyCodeValidator = new VerifyCodeValidator(verifyCode);
    // 0 means no error
    @StringRes int valid = 0;
    if (verifyCodeValidator.isEmpty()) {
      valid = R.string.arise_login_valid_field_require_error;
    } else if (!verifyCodeValidator.isSixDigits()) {
      valid = R.string.arise_login_valid_verify_code_length_error;
    }

    if (valid == 0) {
      callback.clearInvalidVerifyCodeError();
      return true;
    } else {
      callback.showInvalidVerifyCode(valid);
      return false;
    }
  }

  public static boolean validateEmail(String email, @NonNull EmailErrorCallback callback) {
    EmailValidator emailValidator = new EmailValidator(email);
    // 0 means no error
    @StringRes int valid = 0;
    if (emailValidator.isEmpty()) {
      valid = R.string.arise_login_valid_field_require_error;
    } else if (!emailValidator.isValidEmail()) {
      valid = R.string.arise_login_valid_account_hint;
    }

    if (valid == 0) {
      callback.clearInvalidEmailError();
      return true;
    } else {
      callback.showInvalidEmail(valid);
      return false;
    }
  }

  /**
   * Only checks that a password was typed; the password rules are the view's own check.
   */
  public static boolean validatePassword(String password, @NonNull PasswordErrorCallback callback) {
    // Unlike the other checks the password is not trimmed, so "   " passes here, while null or ""
    // gets the required-field message.
    if (password == null || password.isEmpty()) {
      callback.showInvalidPassword(R.string.arise_login_valid_field_require_error);
      return false;
    }
    callback.clearInvalidPasswordError();
    return true;
  }
}
