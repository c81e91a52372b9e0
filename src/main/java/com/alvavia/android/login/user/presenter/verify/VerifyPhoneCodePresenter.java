/*
 * Drives phone-number login and sign-up with an SMS code. sendPhoneCode requests the SMS, and
 * verifyPhoneCode logs in with the typed code; the model's reply routes the user to home, complete
 * profile, reset password, a token URL or a security check. Screens opened for a result come back
 * through onActivityResult: 1001 retries sending the code, 1002 finishes login with the security
 * result through loginByOtp, and 2000 handles the account-restore page. The signUp flag, set by
 * the caller, changes analytics labels, the reset-password mode and the AB-variant navigation.
 */
package com.alvavia.android.login.user.presenter.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.bindingx.core.g_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.core.basic.NavRouter;
import com.alvavia.android.login.event.AuthAction;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.FullCallback;
import com.alvavia.android.login.user.model.callback.NamedCallback;
import com.alvavia.android.login.user.model.callback.SecureVerificationFlowCallback;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.validator.FormValidator;
import com.alvavia.android.login.user.validator.callback.VerifyCodeErrorCallback;
import com.alvavia.android.login.user.view.CodeLoginView;

import app.config.RomFeatures;

import java.util.HashMap;

public final class VerifyPhoneCodePresenter
    extends AbsPresenter<CodeLoginView, LoginModel, LoginRouter> {
  /**
   * False until setSignUp is called. It picks signup or signin analytics labels and is passed to
   * openResetPassword.
   */
  private boolean signUp;

  public VerifyPhoneCodePresenter(CodeLoginView codeLoginView) {
    super(codeLoginView);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Every branch acts only on RESULT_OK and a non-null parsed security result.
    if (requestCode == 1001) {
      if (Activity.RESULT_OK == resultCode) {
        JSONObject securityResult = this.model.parseSecurityResult(intent);
        if (securityResult != null) {
          sendPhoneCode(securityResult);
        }
      }
    } else if (requestCode != 1002) {
      // Reached for any code other than 1001 and 1002, and only 2000 is acted on.
      if (requestCode == 2000 && Activity.RESULT_OK == resultCode) {
        JSONObject securityResult = this.model.parseSecurityResult(intent);
        if (securityResult != null) {
          boolean cancelled = securityResult.getBooleanValue("cancel");
          String redirectUrl = securityResult.getString("redirectUrl");
          // A cancelled restore does nothing. Otherwise the redirect URL is opened when present,
          // and g_2.sendAuthSuccess runs with or without a redirect.
          if (!cancelled) {
            if (!TextUtils.isEmpty(redirectUrl)) {
              this.router.navigate(redirectUrl, null);
            }
            g_2.sendAuthSuccess(AuthAction.SIGN_IN_BY_RESTORE_ACCOUNT);
          }
        }
      }
    } else if (Activity.RESULT_OK == resultCode) {
      // Request 1002 was opened by verifyPhoneCode's verification step, so its result completes
      // the login here rather than resending a code.
      JSONObject securityResult = this.model.parseSecurityResult(intent);
      if (securityResult != null) {
        loginByOtp(securityResult);
      }
    }
  }

  /**
   * Sends the security result itself as the login payload. A token in onResult opens reset
   * password with an empty account and the current signUp flag. onSuccess only clears loading.
   */
  public final void loginByOtp(JSONObject securityResult) {
    if (getView() == null) {
      return;
    }
    getView().showLoading();
    this.model.loginByToken(securityResult, new NamedCallback("loginByOTP") {
      @Override
      public final void onResult(String token) {
        if (getView() == null) {
          return;
        }
        getView().dismissLoading();
        router.openResetPassword("", token, signUp);
      }

      @Override
      public final void onSuccess(JSONObject result) {
        if (getView() == null) {
          return;
        }
        getView().dismissLoading();
      }

      @Override
      public final void onFailed(String errorCode, String errorMessage) {
        if (getView() == null) {
          return;
        }
        getView().dismissLoading();
        getView().showLoginFailed(errorCode, errorMessage);
      }
    });
  }

  /**
   * securityResult is null on a first send and holds the parsed result after a 1001 challenge. A
   * verification-required reply opens the challenge under 1001, which loops back here through
   * onActivityResult.
   */
  public final void sendPhoneCode(@Nullable JSONObject securityResult) {
    if (getView() == null) {
      return;
    }
    String mobilePrefix = getView().getMobilePrefix();
    String inputAccount = getView().getInputAccount();
    getView().showLoading();
    this.model.sendSmsLoginOtp(
        mobilePrefix, inputAccount, securityResult, new FullCallback() {
          @Override
          public final void onSuccess(JSONObject result) {
            if (getView() == null) {
              return;
            }
            getView().dismissLoading();
            getView().showRequestCodeSuccess();
          }

          @Override
          public final void onVerificationRequired(SecureVerification secureVerification) {
            if (getView() == null) {
              return;
            }
            getView().dismissLoading();
            router.openUrlWithToken(
                1001, secureVerification.token, secureVerification.url
            );
          }

          @Override
          public final void onFailed(String errorCode, String errorMessage) {
            if (getView() == null) {
              return;
            }
            getView().dismissLoading();
            getView().showRequestCodeFailed(errorCode, errorMessage);
          }
        }
    );
  }

  public final void setSignUp(boolean signUp) {
    this.signUp = signUp;
  }

  /**
   * Validates the typed code locally and sends nothing when it fails. Mobile prefix and account
   * are captured as final before the request, so every callback uses the values typed when
   * verification started.
   */
  public final void verifyPhoneCode() {
    if (getView() == null) {
      return;
    }
    final String mobilePrefix = getView().getMobilePrefix();
    final String inputAccount = getView().getInputAccount();
    String inputCode = getView().getInputCode();
    VerifyCodeErrorCallback errorCallback = getView();
    if (FormValidator.validateVerifyCode(inputCode, errorCallback)) {
      getView().showLoading();
      this.model.loginByOtp(mobilePrefix, inputAccount, inputCode, new SecureVerificationFlowCallback() {
        @Override
        public final void onSuccess(JSONObject result) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          // Navigation happens here only for AB variant "a" during sign-up; in other cases the
          // success path only clears loading and logs.
          if ("a".equals(RomFeatures.getAbVariant()) && signUp) {
            LoginConstants.isLoggingIn = true;
            NavRouter navRouter = router;
            Bundle bundle = new Bundle();
            bundle.putString("existAccountScene", "verify_phone_code");
            navRouter.navigate("shopapp://native.m.shop.example/login_exist_account", bundle);
          }
          HashMap hashMap = new HashMap();
          hashMap.put("loginType", signUp ? "signup" : "signin");
          hashMap.put("action", "onSuccess");
          LoginAnalytics.trackAuthCode(
              "/arise_member.login.phone.code_success",
              signUp ? "signUp" : "signIn",
              hashMap
          );
        }

        @Override
        public final void onFlow(String name, String token, String redirectUrl) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          NavRouter navRouter = router;
          String mobileNumber = inputAccount;
          Bundle bundle = new Bundle();
          bundle.putString("mobileNumber", mobileNumber);
          bundle.putString("token", token);
          bundle.putString("redirectUrl", redirectUrl);
          bundle.putString("name", name);
          navRouter.navigate("shopapp://native.m.shop.example/login_complete_profile", bundle);
          HashMap hashMap = new HashMap();
          hashMap.put("loginType", signUp ? "signup" : "signin");
          hashMap.put("action", "onRegisterSuccess");
          LoginAnalytics.trackAuthCode(
              "/arise_member.login.phone.code_success",
              signUp ? "signUp" : "signIn",
              hashMap
          );
        }

        @Override
        public final void onCompletePassword(String token) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          // Unlike loginByOtp, which passes an empty account, this call passes the typed phone
          // number.
          router.openResetPassword(inputAccount, token, signUp);
        }

        @Override
        public final void onToken(String url) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          // Request 2000 returns through onActivityResult, which may open the redirect URL and
          // signal restore-account sign-in.
          router.navigateForResult(url, 2000);
        }

        @Override
        public final void onVerification(SecureVerification secureVerification) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          // Request 1002 returns through onActivityResult, which sends the security result to
          // loginByOtp.
          router.openUrlWithToken(
              1002, secureVerification.token, secureVerification.url
          );
        }

        @Override
        public final void onFailed(String errorCode, String errorMessage) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          getView().showLoginFailed(errorCode, errorMessage);
          // Failure analytics record the error code, message and signup or signin type, but no
          // action value.
          HashMap hashMap = new HashMap();
          hashMap.put("errorCode", errorCode);
          hashMap.put("errorMessage", errorMessage);
          hashMap.put("loginType", signUp ? "signup" : "signin");
          LoginAnalytics.trackAuthCode(
              "/arise_member.login.phone.code_fail",
              signUp ? "signUp" : "signIn",
              hashMap
          );
        }
      });
    }
  }
}
