/*
 * Abstract JSON callback whose name is always "auto_email_otp", adding a string success handler.
 */
package com.alvavia.android.login.user.model.callback;

/**
 * Auto email OTP callback
 */
public abstract class AutoEmailOtpCallback extends NamedCallback {
  public AutoEmailOtpCallback() {
    super("auto_email_otp");
  }

  public abstract void onSuccess(String str);
}
