package com.alvavia.android.login.user.router;

import android.os.Bundle;
import android.text.TextUtils;

import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.NavRouter;
import com.alvavia.android.login.user.activity.VerifyCodeActivity;

public final class LoginRouter extends NavRouter {

  /**
   * Passes email, token and the signUp argument, stored under the key signUpFlag, to the
   * reset-password route.
   */
  public final void openResetPassword(String email, String token, boolean signUp) {
    Bundle bundle = new Bundle();
    bundle.putString("email", email);
    bundle.putString("token", token);
    bundle.putBoolean("signUpFlag", signUp);

    navigate("shopapp://native.m.shop.example/login_reset_password", bundle);
  }

  /** The phone code page of a sign-up, after the code was sent by SMS. */
  public final void navigateToSMSCode(String mobilePrefix, String mobileNumber) {
    Bundle bundle = new Bundle();
    bundle.putString("mobilePrefix", mobilePrefix);
    bundle.putString("mobileNumber", mobileNumber);
    bundle.putBoolean("showPhoneCodeFlag", true);
    bundle.putBoolean("signUpFlag", true);
    navigate("shopapp://native.m.shop.example/login_verify_code", bundle);
  }

  /** The e-mail code page of a sign-up, with the newsletter choice of the sign-up page. */
  public final void navigateToEmailCode(String email, String edmAbTest, boolean edmIsChecked) {
    Bundle bundle = new Bundle();
    bundle.putString("email", email);
    bundle.putString("edmAbTest", edmAbTest);
    bundle.putBoolean("edmIsChecked", edmIsChecked);
    bundle.putBoolean("showPhoneCodeFlag", false);
    bundle.putBoolean("signUpFlag", true);
    navigate("shopapp://native.m.shop.example/login_verify_code", bundle);
  }

  /** The e-mail code page of a sign-up with a password; params is what the code request answered. */
  public final void navigateToVerifyEmailCode(String email, String password, String params) {
    Bundle bundle = new Bundle();
    bundle.putString("email", email);
    bundle.putString("password", password);
    bundle.putString("params", params);
    bundle.putBoolean("showPhoneCodeFlag", false);
    bundle.putBoolean("signUpFlag", true);
    navigate("shopapp://native.m.shop.example/login_verify_code", bundle);
  }

  public final void openPersonalAuthorize(SocialAccount account) {
    Bundle authorizeBundle;
    // When VerifyCodeActivity.sIsRecycled is set, the bundle also carries a target_url for the
    // account tab of the main page. Otherwise it holds only the status and the third-party account
    // name.
    if (VerifyCodeActivity.sIsRecycled) {
      authorizeBundle = new Bundle();
      authorizeBundle.putString("target_url", "shopapp://native.m.shop.example/maintab?tab=ACCOUNT");
    } else {
      authorizeBundle = new Bundle();
    }
    authorizeBundle.putString("status", "registerSuccess");
    authorizeBundle.putString("registerSuccessFromThird", account.getName());

    navigate("shopapp://native.m.shop.example/user_authorize_personal", authorizeBundle);
  }

  public final void openUrlWithToken(int requestCode, String token, String url) {
    StringBuilder tokenURL = new StringBuilder(url);
    if (!TextUtils.isEmpty(token)) {
      tokenURL.append(url.indexOf("?") > 0 ? "&" : "?");
      tokenURL.append("token=");
      tokenURL.append(token.trim());
    }

    navigateForResult(tokenURL.toString(), requestCode);
  }
}
