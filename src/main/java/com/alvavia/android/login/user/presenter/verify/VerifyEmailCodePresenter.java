/*
 * Drives the email verification-code screen. sendEmailCode asks the model to email a code, and
 * verifyCode checks the typed code. A security challenge during sending opens a page under request
 * code 1000. onActivityResult parses that page's result and retries the send with it. A verified
 * code either goes to complete sign-up or, for a register-convert-login token, is exchanged for a
 * login session by registerConvertLogin2. Each callback reads the view through getView() and does
 * nothing once the view is gone.
 */
package com.alvavia.android.login.user.presenter.verify;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.util.k_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.core.basic.NavRouter;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.NamedCallback;
import com.alvavia.android.login.user.model.callback.ResultCallback;
import com.alvavia.android.login.user.model.callback.SendEmailCodeCallback;
import com.alvavia.android.login.user.model.constants.LoginConstants;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.validator.FormValidator;
import com.alvavia.android.login.user.validator.callback.VerifyCodeErrorCallback;
import com.alvavia.android.login.user.view.VerifyCodeView2;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.zalnotra.android.report.core.ReportParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import app.config.RomFeatures;

import java.util.HashMap;

public final class VerifyEmailCodePresenter extends AbsPresenter<VerifyCodeView2, LoginModel, LoginRouter> {
  public VerifyEmailCodePresenter(VerifyCodeView2 verifyCodeView2) {
    super(verifyCodeView2);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // The only reply handled is RESULT_OK (-1) for request 1000, the code sendEmailCode uses when
    // it opens a security page; every other reply is ignored.
    if (requestCode != 1000 || -1 != resultCode) {
      return;
    }
    // A null parse result means no security result came back, so no resend happens.
    JSONObject parseSecurityResult = this.model.parseSecurityResult(intent);
    if (parseSecurityResult != null) {
      sendEmailCode(parseSecurityResult);
    }
  }

  /**
   * Logs in with a business token obtained from code verification and reports success or failure
   * to UT analytics. On success it navigates only when the AB variant is "a": it marks a login as
   * in progress and opens the existing-account page with scene verify_email_otp. Other variants
   * just dismiss loading.
   */
  public final void registerConvertLogin2(String bizToken) {
    if (getView() == null) {
      return;
    }
    JSONObject object = k_2.a("bizToken", bizToken);
    getView().showLoading();
    // The empty onResult means a plain token result is ignored here; only the JSON success and
    // failure paths act.
    this.model.loginByToken(object, new NamedCallback("") {
      @Override
      public final void onResult(String token) {
      }

      @Override
      public final void onSuccess(JSONObject result) {
        if (getView() == null) {
          return;
        }
        ReportParams reportParams = new ReportParams();
        UTHitBuilders.UTHitBuilder utHitBuilder = new UTOriginalCustomHitBuilder(
            "member_register_convert_login", 65202,
            "member_register_convert_login_success", null, null,
            reportParams.getMap()
        );
        UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
        getView().dismissLoading();
        a_2.n("Email_Login", "registerConvertLogin()");
        if ("a".equals(RomFeatures.getAbVariant())) {
          LoginConstants.isLoggingIn = true;
          NavRouter navRouter = router;
          Bundle bundle = new Bundle();
          bundle.putString("existAccountScene", "verify_email_otp");
          navRouter.navigate("shopapp://native.m.shop.example/login_exist_account", bundle);
        }
      }

      @Override
      public final void onFailed(String errorCode, String errorMessage) {
        if (getView() == null) {
          return;
        }
        ReportParams reportParams = new ReportParams();
        UTHitBuilders.UTHitBuilder utHitBuilder = new UTOriginalCustomHitBuilder(
            "member_register_convert_login", 65202,
            "member_register_convert_login_fail", null, null, reportParams.getMap()
        );
        UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
        getView().dismissLoading();
        getView().showVerifyCodeFailed(errorCode, errorMessage);
      }
    });
  }

  /**
   * Requests an email code for the account currently typed in the view, passing securityResult on
   * to the model. It is null-free only when called from onActivityResult. A verification-required
   * reply opens the security page under request 1000, which loops back through onActivityResult
   * into this method.
   */
  public final void sendEmailCode(JSONObject securityResult) {
    if (getView() == null) {
      return;
    }
    String inputAccount = getView().getInputAccount();
    getView().showLoading();
    this.model.sendEmailReproducibleOtp(inputAccount, securityResult, new SendEmailCodeCallback() {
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
            1000, secureVerification.token, secureVerification.url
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
    });
  }

  /**
   * autoVerify changes nothing in the flow; it only sets the "autoVerify" analytics value to "1"
   * or "0". FormValidator checks the code first and reports problems through the view, and no
   * request is sent when it fails.
   */
  public final void verifyCode(boolean autoVerify) {
    if (getView() == null) {
      return;
    }
    // Captured as final before the request so that the success callback uses the account typed
    // when verification started.
    final String inputAccount = getView().getInputAccount();
    String inputCode = getView().getInputCode();
    VerifyCodeErrorCallback errorCallback = getView();
    if (FormValidator.validateVerifyCode(inputCode, errorCallback)) {
      getView().showLoading();
      this.model.verifyEmailCode(inputAccount, inputCode, new ResultCallback() {
        @Override
        public final void onSuccess(String token, String tokenType) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          // Both branches below rely on this: the logged-in flag and last login type 1 are saved
          // before any navigation.
          LoginSPUtils.getInstance().setKeyHaveLogined();
          LoginSPUtils.getInstance().setKeyLastLoginType(1);
          // This token type means the email belongs to an existing registration, so the token is
          // exchanged through registerConvertLogin2, which shows loading again. Any other token
          // type continues to complete sign-up.
          if ("EMAIL_REGISTER_CONVERT_LOGIN".equals(tokenType)) {
            ReportParams reportParams = new ReportParams();
            UTHitBuilders.UTHitBuilder utHitBuilder = new UTOriginalCustomHitBuilder(
                "member_register_convert_login", 65202,
                "member_auth_code", null, null,
                reportParams.getMap()
            );
            UTAnalytics.getInstance().getDefaultTracker().send(utHitBuilder.build());
            registerConvertLogin2(token);
          } else {
            LoginRouter loginRouter = router;
            String email = inputAccount;
            String edmAbTest = getView().getEdmAbTest();
            boolean edmIsChecked = getView().getEdmIsChecked();
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putString("token", token);
            bundle.putString("tokenType", tokenType);
            // The sign-up screen receives the email, token, token type, the view's EDM checkbox
            // state and its AB value, tagged with scene old_email_otp.
            bundle.putString("completeSignupScene", "old_email_otp");
            bundle.putBoolean("edmIsChecked", edmIsChecked);
            bundle.putString("edmAbTest", edmAbTest);
            loginRouter.navigate("shopapp://native.m.shop.example/login_complete_sign_up", bundle);
            HashMap hashMap = new HashMap();
            hashMap.put("tokenType", tokenType);
            hashMap.put("autoVerify", autoVerify ? "1" : "0");
            LoginAnalytics.trackAuthCode(
                "/arise_member.signup.email.code_success", "signUp", hashMap
            );
          }
        }

        // A failed check keeps the user on this screen with the error shown and logs the error
        // code, message and autoVerify flag.
        @Override
        public final void onFailed(String errorCode, String errorMessage) {
          if (getView() == null) {
            return;
          }
          getView().dismissLoading();
          getView().showVerifyCodeFailed(errorCode, errorMessage);
          HashMap hashMap = new HashMap();
          hashMap.put("errorCode", errorCode);
          hashMap.put("errorMessage", errorMessage);
          hashMap.put("autoVerify", autoVerify ? "1" : "0");
          LoginAnalytics.trackAuthCode(
              "/arise_member.signup.email.code_fail", "signUp", hashMap
          );
        }
      });
    }
  }
}
