/*
 * Runs the sign-in screen, which offers account-and-password login, SMS one-time-code login,
 * social login, and Smart Lock fill-in of saved credentials. Each login calls the model with a
 * callback. When the server asks for a security check, the callback opens a verification page
 * under a request code. onActivityResult then parses that page's result and runs the matching step
 * again: 1003 for account login, 1001 for SMS, and 1004 and 2000 for token login. Social login is
 * delegated to a SocialLoginPresenter, and any request code not listed is forwarded to it. Smart
 * Lock results under 30001, 30002 and 30004 go to listener classes that fill the form, or fill it
 * and log in.
 */
package com.alvavia.android.login.user.presenter.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.MrvLoginHelper;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.auth.SocialAuthListener;
import com.alvavia.android.login.auth.smartlock.SmartLockProxy;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.AccountLoginCallback;
import com.alvavia.android.login.user.model.callback.FullCallback;
import com.alvavia.android.login.user.model.callback.NamedCallback;
import com.alvavia.android.login.user.model.callback.ValueCallback2;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.presenter.SocialLoginPresenter;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.validator.callback.AccountErrorCallback;
import com.alvavia.android.login.user.validator.callback.PasswordErrorCallback;
import com.alvavia.android.login.user.view.LoginView;
import com.alvavia.android.login.utils.LazOrangeUtils;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zaldelio.android.R;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Presenter for the sign in screen
 */
@SuppressWarnings("FieldCanBeLocal")
public final class SignInPresenter extends AbsPresenter<LoginView, LoginModel, LoginRouter> {

  /**
   * Created in the constructor. Its listener refers back to this field when a social login
   * succeeds, so the field must be set before any social event arrives.
   */
  SocialLoginPresenter socialPresenter;

  private final SmartLockProxy smartLockManager;

  /**
   * While false, the Facebook and Google buttons show the policy dialog instead of starting login.
   * The initial true is replaced in the constructor by the value from LazOrangeUtils.
   */
  private boolean policyAccepted = true;

  /**
   * Created lazily on the first remote query and reused by later calls to checkAutoGoogleLogin.
   */
  private LazAbsRemoteListener remoteListener;

  public SignInPresenter(LoginView view) {
    super(view);
    socialPresenter = new SocialLoginPresenter(view.getViewContext(), model, new SocialAuthListener() {
      @Override
      public final void onSocialLoginStart(SocialAccount account) {
        if (router != null) {
          router.openPersonalAuthorize(account);
        }
      }

      @Override
      public final void onSocialLoginSuccess(SocialAccount account, String accessToken) {
        // Passes the platform access token on to SocialLoginPresenter.loginWithAccount.
        socialPresenter.loginWithAccount(account, accessToken);
      }

      @Override
      public final void onTokenReceived(String token) {
        if (getView() != null){
          getView().dismissLoading();
          // The token is used as the navigation target under request 2000, and its result is
          // handled by the 2000 case in onActivityResult.
          router.navigateForResult(token, 2000);
        }
      }

      @Override
      public final void onSecureVerification(SecureVerification verification) {
        if (getView() != null) {
          getView().dismissLoading();
          router.openUrlWithToken(2000,
                  verification.token, verification.url);
        }
      }

      @Override
      public final void onCancel() {
        if (getView() != null) {
          getView().dismissLoading();
        }
      }

      @Override
      public final void onFailure() {
        if (getView() != null){
          getView().showLoading();
        }
      }

      @Override
      public final void onErrorMessage(String errorMessage) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().showToast(errorMessage);
        }
      }
    });

    smartLockManager = new SmartLockProxy(view.getViewContext(), 0);
    policyAccepted = LazOrangeUtils.isIgnoreThirdSignUpShowPrivate();
  }

  /**
   * Uses Google auto login when allowed, otherwise Smart Lock credentials
   */
  public final void checkAutoGoogleLogin() {
    // The stored flag has three outcomes. Empty means nothing is cached yet, so the server is
    // asked. "true" calls signOutGoogle directly. Any other value goes straight to a Smart Lock
    // credential request.
    String can_auto_google_login = SharedPrefHelper.getString("CAN_AUTO_GOOGLE_LOGIN", "");
    if (TextUtils.isEmpty(can_auto_google_login)) {
      if (remoteListener == null) {
        remoteListener = new LazAbsRemoteListener() {
          @Override
          public void onResultSuccess(JSONObject result) {
            // A reply with no "result" key does nothing: neither the Google path nor the Smart
            // Lock path runs.
            if (result != null && result.containsKey("result")) {
              boolean canAutoLogin = result.getBoolean("result");
              if (canAutoLogin) {
                socialPresenter.signOutGoogle();
              } else {
                loadSmartLockCredentials(SignInPresenter.this);
              }
            }
          }

          @Override
          public void onResultError(MtopResponse response, String exception) {
            // If the remote query fails, the code falls back to loading Smart Lock credentials so
            // the form can still be filled.
            loadSmartLockCredentials(SignInPresenter.this);
          }
        };
      }
      // The query is sent on every call with an empty flag, even when the listener already
      // existed.
      MrvLoginHelper.getInstance().queryCanAutoLoginByGoogle(remoteListener);
    } else if (TextUtils.equals("true", can_auto_google_login)) {
      socialPresenter.signOutGoogle();
    } else {
      if (smartLockManager != null) {
        smartLockManager.requestCredentials(new SmartLockAutoFillListener(this));
      }
    }
  }

  public final void loginWithFacebook() {
    if (policyAccepted) {
      loginWithSocialAccount(SocialAccount.FACEBOOK);
    } else {
      getView().showSocialPolicyAgreementDialog(SocialAccount.FACEBOOK);
    }
  }

  public final void loginWithGoogle() {
    if (policyAccepted) {
      loginWithSocialAccount(SocialAccount.GOOGLE);
    } else {
      getView().showSocialPolicyAgreementDialog(SocialAccount.GOOGLE);
    }
  }

  @Override
  public final void onSaveState() {
    socialPresenter.saveState();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Security-check codes parse the page result and run a login again, Smart Lock codes go to
    // smartLockManager, and anything else goes to the social presenter.
    switch (requestCode) {
      case 1003: {
        if (Activity.RESULT_OK == resultCode) {
          JSONObject jsonObject = model.parseSecurityResult(data);
          if (jsonObject != null) {
            loginWithAccount(jsonObject);
          }
        }
      }
      break;
      case 1001: {
        if (Activity.RESULT_OK == resultCode) {
          JSONObject jsonObject = model.parseSecurityResult(data);
          if (jsonObject != null) {
            requestPhoneVerification(jsonObject);
          }
        }
      }
      break;
      case 2000: {
        if (Activity.RESULT_OK == resultCode) {
          JSONObject jsonObject = model.parseSecurityResult(data);
          if (jsonObject != null) {
            // fastjson's getBooleanValue gives false when "cancel" is missing. So {} leads to
            // token login, while {"cancel":true} does nothing. Any redirectUrl is opened before
            // the token login starts.
            boolean isDirtyPassword = !jsonObject.getBooleanValue("cancel");
            String redirectUrl = jsonObject.getString("redirectUrl");
            if (isDirtyPassword) {
              if (!TextUtils.isEmpty(redirectUrl)){
                router.navigate(redirectUrl, null);
              }
              loginWithToken(jsonObject);
            }
          }
        }
      }
      break;
      case 30004: {
        // Returning here ends onActivityResult. The effect is the same as break, because nothing
        // follows the switch.
        if (smartLockManager == null) {
          return;
        }
        // Code 30004 only fills the form. Code 30002 below fills the form and then logs in. Code
        // 30001 passes no listener at all.
        smartLockManager.onActivityResult(requestCode, resultCode, data, new SmartLockFillListener(this));
      }
      break;
      case 30002: {
        if (smartLockManager == null) {
          return;
        }
        smartLockManager.onActivityResult(requestCode, resultCode, data, new SmartLockAutoLoginListener(this));
      }
      break;
      case 30001: {
        if (smartLockManager != null) {
          smartLockManager.onActivityResult(requestCode, resultCode, data,null);
        }
      }
      break;
      case 1004: {
        if (Activity.RESULT_OK == resultCode) {
          JSONObject jsonObject = model.parseSecurityResult(data);
          if (jsonObject != null) {
            loginWithToken(jsonObject);
          }
        }
      }
      break;
      default:
        // Codes not matched above, such as social platform results, go to the social presenter.
        socialPresenter.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * Called when the user picks SMS login: no saved password is offered or saved from here on.
   */
  public final void disableSmartLock() {
    if (smartLockManager != null) {
      smartLockManager.disable();
    }
  }

  /**
   * Despite its name, this only asks smartLockManager for a phone hint.
   */
  public final void autoLogin() {
    if (smartLockManager != null) {
      smartLockManager.requestPhoneHint();
    }
  }

  public final void checkUserExist() {
    if (getView() == null){
      return;
    }
    String phone = getView().getInputPhone();
    String mobilePrefix = getView().getMobilePrefix();
    // Loading is shown and the request is sent only when the base class's validator accepts the
    // number.
    if (validator.validateMobile(phone, getView())) {
      getView().showLoading();
      model
        .checkUserExist(mobilePrefix,
          phone,
          new ValueCallback2() {
            @Override
            public final void onEnabled(boolean enabled) {
              if (getView() != null) {
                getView().dismissLoading();
                // When enabled is true, the code goes straight to sending the SMS code, with no
                // check data. Otherwise the view's checkUserExistSuccess handles the result.
                if (enabled) {
                  requestPhoneVerification(null);
                } else {
                  getView().checkUserExistSuccess();
                }
              }
            }

            @Override
            public final void onText(String errorMessage) {
              if (getView() != null) {
                getView().dismissLoading();
                getView().checkUserExistError(errorMessage);
              }
            }
          });
    }
  }

  /**
   * Request phone verification
   */
  public final void requestPhoneVerification(@Nullable JSONObject jsonObject) {
    if (getView() == null){
      return;
    }

    // The prefix and number are stored before validation, so even a rejected number is saved. The
    // prefix gets a "+" in front: "62" is stored as "+62".
    String mobilePrefix = getView().getMobilePrefix();
    String phone = getView().getInputPhone();

    // save sms account
    LoginSPUtils.SavedCredentials.mobilePrefixSms = "+" + mobilePrefix;
    LoginSPUtils.SavedCredentials.sms = phone;

    if (validator.validateMobile(phone, getView())) {
      getView().showLoading();
      model
        .sendSmsLoginOtp(mobilePrefix,
          phone,
          jsonObject,
          new FullCallback() {
            @Override
            public final void onVerificationRequired(SecureVerification verification) {
              if (getView() != null) {
                getView().dismissLoading();
                // Request 1001 comes back through onActivityResult and calls this method again
                // with the check result.
                router.openUrlWithToken(1001,
                  verification.token, verification.url);
              }
            }

            @Override
            public final void onFailed(String errorCode, String errorMessage) {
              if (getView() != null) {
                getView().dismissLoading();
                getView().showRequestPhoneCodeError(errorMessage);
              }
            }

            @Override
            public final void onSuccess(JSONObject jsonObject) {
              if (getView() != null) {
                getView().dismissLoading();
                // The verify-phone route gets the prefix and number captured when the code was
                // requested, with signUpFlag set to false.
                Bundle bundle = new Bundle();
                bundle.putString("mobilePrefix", mobilePrefix);
                bundle.putString("mobileNumber", phone);
                bundle.putBoolean("signUpFlag", false);
                router.navigate("shopapp://native.m.shopapp.example/login_verify_phone", bundle);
              }
            }
          });
    }
  }

  /**
   * Handle account login logic
   */
  public final void loginWithAccount(JSONObject jsonObject) {
    if (getView() == null) {
      return;
    }
    String account = getView().getInputAccount();
    String mobilePrefix = getView().getMobilePrefix();
    String password = getView().getInputPassword();

    // save account password
    LoginSPUtils.SavedCredentials.account = account;
    if (!TextUtils.isEmpty(mobilePrefix)) {
      LoginSPUtils.SavedCredentials.mobilePrefixAccount = "+" + mobilePrefix;
    }
    LoginSPUtils.SavedCredentials.password = password;
    AccountErrorCallback accountCallback = getView();
    // The password is checked only after the account passes. With both fields empty, only the
    // account error is shown.
    boolean accountValid;
    if (TextUtils.isEmpty(account)) {
      accountCallback.showInvalidAccount(R.string.arise_login_valid_field_require_error);
      accountValid = false;
    } else {
      accountCallback.clearInvalidAccountError();
      accountValid = true;
    }
    if (accountValid) {
      PasswordErrorCallback passwordCallback = getView();
      boolean passwordValid = false;
      if (TextUtils.isEmpty(password)) {
        passwordCallback.showInvalidPassword(R.string.arise_login_valid_field_require_error);
      } else {
        passwordCallback.clearInvalidPasswordError();
        passwordValid = true;
      }
      if (passwordValid) {
        getView().showLoading();
        model
          .loginByAccount(mobilePrefix,
            account,
            password,
            jsonObject,
            new AccountLoginCallback() {
              @Override
              public final void onSuccess(JSONObject netToken) {
                AppLogger.log(SignInPresenter.class.getSimpleName(), "SignIn onSuccess");
                if (getView() != null) {
                  getView().dismissLoading();

                  // Credentials are offered to Smart Lock only after a successful login, while the
                  // view still exists.
                  if (smartLockManager != null) {
                    smartLockManager.saveCredential(account, password);
                  }
                }
              }

              @Override
              public final void onToken(String email) {
                if (getView() != null) {
                  getView().dismissLoading();
                  // The argument is used as the navigation target under request 2000, and its
                  // result leads to token login.
                  router.navigateForResult(email, 2000);
                }
              }

              @Override
              public final void onCompletePassword(String phone) {
                if (getView() != null) {
                  getView().dismissLoading();
                  // Opens the reset-password screen with the typed account and the value from the
                  // callback, which is passed where a bizToken is expected.
                  router.openResetPassword(account, phone, false);
                }
              }

              @Override
              public final void onVerificationRequired(SecureVerification verification) {
                if (getView() != null) {
                  getView().dismissLoading();
                  // For a "SECOND_VERIFICATION" action, the result returns under 1004 and leads to
                  // token login. Any other action returns under 1003, which retries account login
                  // with the check data.
                  if ("SECOND_VERIFICATION".equals(verification.action)) {
                    router.openUrlWithToken(1004,
                            verification.token, verification.url);
                  } else {
                    router.openUrlWithToken(1003,
                            verification.token, verification.url);
                  }
                }
              }

              @Override
              public final void onFailed(String errorCode, String errorMessage) {
                if (getView() != null) {
                  getView().dismissLoading();
                  getView().showLoginFailed(errorCode, errorMessage);
                }
              }
            });
      }
    }
  }

  /**
   * Handle login with token
   *
   * @param jsonObject parameter others in the json
   */
  public final void loginWithToken(JSONObject jsonObject) {
    if (getView() == null){
      return;
    }

    getView().showLoading();
    model.loginByToken(jsonObject, new NamedCallback("login") {
      @Override
      public final void onSuccess(JSONObject netToken) {
        if (getView() != null) {
          getView().dismissLoading();
        }
      }

      @Override
      public final void onResult(String bizToken) {
        if (getView() != null) {
          getView().dismissLoading();
          // The account is left empty because token login has no typed account to carry over.
          router.openResetPassword("", bizToken, false);
        }
      }

      @Override
      public final void onFailed(String errorCode, String errorMessage) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().showLoginFailed(errorCode, errorMessage);
        }
      }
    });
  }

  /**
   * Navigate to find password page
   */
  public final void navigateToFindPassword() {
    String inputAccount = getView().getInputAccount();
    Bundle bundle = new Bundle();
    // Pre-fills the find-password screen with whatever was typed in the account field, even if it
    // is empty.
    bundle.putString("email", inputAccount);
    bundle.putBoolean("signUpFlag", false);
    router.navigate("shopapp://native.m.shopapp.example/login_find_password", bundle);
  }

  /**
   * Social platform login with platform account
   */
  public final void loginWithSocialAccount(SocialAccount account) {
    // Marks the policy as agreed before any platform step. An account other than Google, Facebook
    // or AE gets only this marking.
    socialPresenter.markPolicyAgreed(account);
    if (SocialAccount.GOOGLE.equals(account)) {
      socialPresenter.logoutGoogle();
    } else if (SocialAccount.FACEBOOK.equals(account)) {
      socialPresenter.logoutFacebook();
    } else if (SocialAccount.AE.equals(account)) {
      socialPresenter.authAeAccount();
    }
  }

  /**
   * Static so the anonymous remote listener can call it with SignInPresenter.this. Without a
   * smartLockManager it does nothing.
   */
  static void loadSmartLockCredentials(SignInPresenter presenter) {
    if (presenter.smartLockManager != null) {
      presenter.smartLockManager.requestCredentials(new SmartLockAutoFillListener(presenter));
    }
  }
}
