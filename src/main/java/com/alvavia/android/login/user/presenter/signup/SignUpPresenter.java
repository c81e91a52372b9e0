/*
 * Runs the sign-up screen. It reads the account, password and phone prefix from SignUpView, checks
 * them, asks LoginModel to send email or SMS codes or to register, and uses LoginRouter to open
 * the code, verification or reset-password screens. When the server asks for a security check, the
 * router opens a URL under a request code. onActivityResult then matches that code and repeats the
 * same request with the returned security JSON. Social sign-up goes through a SocialLoginPresenter
 * that is built with the same model and with socialAuthCallback. Most async callbacks check
 * getView() again, because the screen may be gone when the reply arrives.
 */
package com.alvavia.android.login.user.presenter.signup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.auth.SocialAuthListener;
import com.alvavia.android.login.auth.smartlock.SmartLockProxy;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.AccountLoginCallback;
import com.alvavia.android.login.user.model.callback.EmailOtpCallback;
import com.alvavia.android.login.user.model.callback.SendEmailCodeCallback;
import com.alvavia.android.login.user.model.callback.FullCallback;
import com.alvavia.android.login.user.model.callback.NamedCallback;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.presenter.SocialLoginPresenter;
import com.alvavia.android.login.user.router.LoginRouter;
import com.alvavia.android.login.user.view.SignUpView;
import com.alvavia.android.login.utils.LazOrangeUtils;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import java.util.HashMap;
import java.util.Map;

import app.config.RomFeatures;
import mtopsdk.mtop.domain.MtopResponse;

public final class SignUpPresenter extends AbsPresenter<SignUpView, LoginModel, LoginRouter> {

  private final SocialLoginPresenter socialPresenter;
  private final SmartLockProxy smartLockHelper;

  //是否忽略展示第三方注册前的隐私政策协议框
  private final boolean thirdSignUpEnabled;

  /**
   * Set in a field initializer, so it already exists when the constructor passes it to
   * SocialLoginPresenter. Its methods read socialPresenter only when they run later, after the
   * constructor has assigned it.
   */
  private SocialAuthListener socialAuthCallback = new SocialAuthListener() {
    @Override
    public void onTokenReceived(String token) {
      if (getView() == null) {
        return;
      }
      getView().dismissLoading();
      // Request code 2000 sends the result back through onActivityResult. There it is parsed and
      // passed to loginWithToken.
      router.navigateForResult(token, 2000);
    }

    @Override
    public void onSecureVerification(SecureVerification securityInfo) {
      if (getView() == null) {
        return;
      }
      getView().dismissLoading();
      // Also uses 2000, so a finished security page ends in the same token-login path as a direct
      // token.
      router.openUrlWithToken(2000, securityInfo.token, securityInfo.url);
    }

    @Override
    public void onErrorMessage(String msg) {
      if (getView() != null) {
        getView().dismissLoading();
        getView().showToast(msg);
      }
    }

    @Override
    public void onFailure() {
      if (getView() != null) {
        getView().showLoading();
      }
    }

    @Override
    public void onCancel() {
      if (getView() != null) {
        getView().dismissLoading();
      }
    }

    @Override
    public void onSocialLoginStart(SocialAccount socialAccount) {
      if (router != null) {
        router.openPersonalAuthorize(socialAccount);
      }
    }

    @Override
    public void onSocialLoginSuccess(SocialAccount account, String openId) {
      socialPresenter.loginWithAccount(account, openId);
    }
  };

  public SignUpPresenter(SignUpView view) {
    super(view);
    // Passes the inherited model reference, so social sign-in and this presenter call the same
    // model object.
    this.socialPresenter = new SocialLoginPresenter(view.getViewContext(), model, socialAuthCallback);
    this.smartLockHelper = new SmartLockProxy(view.getViewContext(), 0);
    // Read once per presenter. When true, the Facebook and Google entry points skip the policy
    // dialog and start social login at once.
    this.thirdSignUpEnabled = LazOrangeUtils.isIgnoreThirdSignUpShowPrivate();
    com.alibaba.android.dingtalk.anrcanary.reason.a_2.a("isThirdSignUpBeforeDialog:", thirdSignUpEnabled,
        "SignUpPresenter");
  }

  /**
   * securityInfo is null on the first attempt. It is the parsed security result when
   * onActivityResult replays request 1005. Nothing is sent, and no loading is shown, unless both
   * the validator and the view accept the password.
   */
  private void submitPasswordSignUp(@Nullable JSONObject securityInfo) {
    if (getView() == null) {
      return;
    }

    String email = getView().getInputAccount();
    String password = getView().getInputPassword();

    boolean checkResult = validator.validatePassword(password, getView());
    if (checkResult && getView().checkPasswordValid(password)) {
      getView().showLoading();
      // Two callbacks are passed. The first handles the email-OTP outcome, and the second handles
      // a direct account-login outcome, each with its own verification request code.
      model.sendEmailRegisterOtp(email, password, securityInfo, new EmailOtpCallback() {
        @Override
        public void onVerificationRequired(SecureVerification securityInfo) {
          if (getView() != null) {
            getView().dismissLoading();
            router.openUrlWithToken(1005, securityInfo.token, securityInfo.url);
          }
        }

        @Override
        public void onFailed(final String code, final String message) {
          if (getView() != null) {
            getView().dismissLoading();
            getView().showRequestEmailCodeError(code, message);
          }
        }

        @Override
        public void onSuccess(JSONObject result) {
          if (getView() != null) {
            getView().dismissLoading();
          }
        }

        @Override
        public void onSuccess(String params) {
          if (getView() != null) {
            getView().dismissLoading();
            // The OTP parameters from the server go to the verify screen together with the typed
            // credentials, so that screen can finish registration.
            router.navigateToVerifyEmailCode(email, password, params);
          }
        }
      }, new AccountLoginCallback() {
        @Override
        public void onVerificationRequired(SecureVerification securityInfo) {
          if (getView() != null) {
            getView().dismissLoading();
          }
          // A SECOND_VERIFICATION action opens the page under 1004, and any other action under
          // 1003. Neither code has its own case in onActivityResult, so both results go to the
          // social presenter.
          if ("SECOND_VERIFICATION".equals(securityInfo.action)) {
            router.openUrlWithToken(1004, securityInfo.token, securityInfo.url);
          } else {
            router.openUrlWithToken(1003, securityInfo.token, securityInfo.url);
          }
        }

        @Override
        public void onSuccess(JSONObject result) {
          if (getView() != null) {
            getView().dismissLoading();
          }
          if (smartLockHelper != null) {
            // After a successful login, the typed email and password are handed to the
            // credential-saving helper.
            smartLockHelper.saveCredential(email, password);
          }
        }

        @Override
        public void onCompletePassword(String token) {
          if (getView() != null) {
            getView().dismissLoading();
          }
          router.openResetPassword(email, token, false);
        }

        @Override
        public void onToken(String token) {
          if (getView() != null) {
            getView().dismissLoading();
          }
          router.navigateForResult(token, 2000);
        }

        @Override
        public void onFailed(String code, String message) {
          if (getView() != null) {
            getView().dismissLoading();
            getView().showToast(message);
          }
        }
      });
    }
  }

  /**
   * The email check runs first, and the mobile check runs only when it fails. An input that passes
   * as email therefore never sends an SMS. In either branch, no code is sent until the policy is
   * agreed; the agreement dialog is shown instead. If both checks fail, nothing further happens
   * here.
   */
  public void validateAccountInput() {
    if (getView() == null) {
      return;
    }
    String account = getView().getInputAccount();
    boolean check = validator.validateEmail(account, getView());
    if (check) {
      if (getView().isAgreePolicyUsage()) {
        // null marks a first attempt with no security result; case 1000 later resends with one.
        sendEmailCode(null);
      } else {
        getView().showAgreePolicyUsageDialog();
      }
    } else {
      check = validator.validateMobile(account, getView());
      if (check) {
        if (getView().isAgreePolicyUsage()) {
          sendPhoneCode(null);
        } else {
          getView().showAgreePolicyUsageDialog();
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each request code links a result back to the call that opened the page: 2000 to token login,
    // 1000 to the email code, 1001 to the SMS code and 1005 to password sign-up.
    switch (requestCode) {
      case 2000:
        if (Activity.RESULT_OK == resultCode) {
          JSONObject securityInfo = model.parseSecurityResult(data);
          if (securityInfo != null) {
            // fastjson's getBooleanValue yields false when the key is missing, so a result without
            // "cancel" goes on to the login.
            boolean cancel = securityInfo.getBooleanValue("cancel");
            String redirectUrl = securityInfo.getString("redirectUrl");
            if (cancel) {
              return;
            }
            if (!TextUtils.isEmpty(redirectUrl)) {
              // A non-empty redirect is opened first, and loginWithToken still runs afterwards
              // with the same JSON.
              router.navigate(redirectUrl, null);
            }
            loginWithToken(securityInfo);
          }
        }
        break;
      case 1000:
        if (Activity.RESULT_OK == resultCode) {
          JSONObject securityInfo = model.parseSecurityResult(data);
          if (securityInfo != null) {
            sendEmailCode(securityInfo);
          }
        }
        break;
      case 1001:
        if (Activity.RESULT_OK == resultCode) {
          JSONObject securityInfo = model.parseSecurityResult(data);
          if (securityInfo != null) {
            sendPhoneCode(securityInfo);
          }
        }
        break;
      case 1005:
        if (Activity.RESULT_OK == resultCode) {
          JSONObject securityInfo = model.parseSecurityResult(data);
          if (securityInfo != null) {
            submitPasswordSignUp(securityInfo);
          }
        }
        break;
      default:
        // Any unmatched code, including 1003, 1004 and the social SDK codes, is handed on so
        // social login can finish.
        socialPresenter.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  private void sendEmailCode(@Nullable JSONObject securityInfo) {
    if (getView() == null) {
      return;
    }

    getView().showLoading();

    // Captured before the async call, so the callback navigates with the address that was sent,
    // even if the field changes meanwhile.
    final String email = getView().getInputAccount();
    model.sendEmailReproducibleOtp(email, securityInfo, new SendEmailCodeCallback() {
      @Override
      public void onVerificationRequired(SecureVerification securityInfo) {
        if (getView() != null) {
          getView().dismissLoading();
          router.openUrlWithToken(1000, securityInfo.token, securityInfo.url);
        }
      }

      @Override
      public void onFailed(final String code, final String message) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().showRequestEmailCodeError(code, message);
        }
      }

      @Override
      public void onSuccess(JSONObject result) {
        if (getView() != null) {
          getView().dismissLoading();
          String edmAbTest = RomFeatures.getEmailEdmAbTest();
          boolean edmIsChecked = getView().getEdmIsChecked();
          // Passes the experiment value and the current checkbox state through to the email-code
          // screen along with the address.
          router.navigateToEmailCode(email, edmAbTest, edmIsChecked);
        }
      }
    });
  }

  private void sendPhoneCode(final @Nullable JSONObject securityInfo) {
    if (getView() == null) {
      return;
    }

    getView().showLoading();

    // Prefix and number are both frozen here so the SMS-code screen gets the exact pair the code
    // was sent to.
    final String mobilePrefix = getView().getMobilePrefix();
    final String mobileNumber = getView().getInputAccount();
    model.sendSmsLoginOtp(mobilePrefix, mobileNumber, securityInfo, new FullCallback() {
      @Override
      public void onVerificationRequired(SecureVerification securityInfo) {
        if (getView() != null) {
          getView().dismissLoading();
          router.openUrlWithToken(1001, securityInfo.token, securityInfo.url);
        }
      }

      @Override
      public void onFailed(final String code, final String message) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().showRequestPhoneCodeError(code, message);
        }
      }

      @Override
      public void onSuccess(JSONObject result) {
        if (getView() != null) {
          getView().dismissLoading();
          router.navigateToSMSCode(mobilePrefix, mobileNumber);
        }
      }
    });
  }

  /**
   * Shows loading, and both the error and success paths dismiss it, including when the data is
   * empty.
   */
  public void querySignUpEquity() {
    if (getView() == null) {
      return;
    }
    getView().showLoading();
    model.getPromotionExpression(new LazAbsRemoteListener() {
      @Override
      public void onResultError(MtopResponse mtopResponse, String errorMessage) {
        // Like the other callbacks, these listener methods check getView() before using it.
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SignUpPresenter",
            "get sign up equity failed!! errorCode:" + errorMessage + " errorMsg:" + mtopResponse.getRetMsg());
        if (getView() != null) {
          getView().dismissLoading();
        }
      }

      @Override
      public void onResultSuccess(JSONObject data) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SignUpPresenter", "sign up equity data -> " + data);
        if (data == null || data.isEmpty()) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("SignUpPresenter", "empty sign up equity!!");
        } else {
          // This key is dropped before display. A reply of {"inExperimentGroup":true} becomes {},
          // so showSignUpEquity is skipped.
          data.remove("inExperimentGroup");
          if (!data.isEmpty() && getView() != null) {
            getView().showSignUpEquity(data);
          }
        }
        if (getView() != null) {
          getView().dismissLoading();
        }
      }
    });
  }

  /**
   * Marks the policy as agreed for the account before starting. Google and Facebook call the
   * social presenter's logout method for that provider, and AE starts its own auth. Any other
   * account value is only marked.
   */
  public void loginWithSocial(SocialAccount account) {
    this.socialPresenter.markPolicyAgreed(account);

    if (SocialAccount.GOOGLE.equals(account)) {
      socialPresenter.logoutGoogle();
    } else if (SocialAccount.FACEBOOK.equals(account)) {
      socialPresenter.logoutFacebook();
    } else if (SocialAccount.AE.equals(account)) {
      socialPresenter.authAeAccount();
    }
  }

  public void loginWithFacebook() {
    if (getView() != null) {
      if (this.thirdSignUpEnabled) {
        loginWithSocial(SocialAccount.FACEBOOK);
      } else {
        // Without the flag, the user must first accept the policy dialog for the chosen account;
        // null is passed as its second argument.
        getView().showSocialPolicyAgreementDialog(SocialAccount.FACEBOOK, null);
      }
    }
  }

  public void loginWithGoogle() {
    if (getView() != null) {
      if (this.thirdSignUpEnabled) {
        loginWithSocial(SocialAccount.GOOGLE);
      } else {
        getView().showSocialPolicyAgreementDialog(SocialAccount.GOOGLE, null);
      }
    }
  }

  @Override
  public void onSaveState() {
    socialPresenter.saveState();
  }

  /**
   * Reached from case 2000. When onResult returns a token, the password-reset screen opens with an
   * empty email. When onSuccess is called, only the loading is dismissed.
   */
  public void loginWithToken(JSONObject params) {
    if (getView() == null) {
      return;
    }
    getView().showLoading();
    model.loginByToken(params, new NamedCallback("login") {
      @Override
      public void onResult(String token) {
        if (getView() != null) {
          getView().dismissLoading();
          router.openResetPassword("", token, false);
        }
      }

      @Override
      public void onFailed(String code, String message) {
        if (getView() != null) {
          getView().dismissLoading();
          getView().showToast(message);
        }
      }

      /**
       * 无需设置密码
       */
      @Override
      public void onSuccess(JSONObject result) {
        if (getView() != null) {
          getView().dismissLoading();
        }
      }
    });
  }

  /**
   * Same hand-off as onSocialLoginSuccess, but it does nothing when socialPresenter is null.
   */
  public void forwardSocialAuth(SocialAccount account, String openId) {
    if (socialPresenter != null) {
      socialPresenter.loginWithAccount(account, openId);
    }
  }

  /**
   * Receives the discount object, or null when the request fails or any level of the expected path
   * is missing.
   */
  public interface ResultListener {
    void onResult(JSONObject data);
  }

  /**
   * No loading is shown, and the callbacks never touch the view. Only the entry check needs it.
   */
  public void queryFirstPageEmailDiscount(final ResultListener listener) {
    if (getView() == null) {
      return;
    }

    model.queryBenefitDiscount("firstPageEmail", new LazAbsRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject data) {

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SignUpPresenter",
            "getDiscountQuery json:  " + data.toJSONString());

        // Walks content → displayContent → firstPageEmail and stops with null at the first missing
        // level. For example, {"content":{"displayContent":{}}} yields null at the last step.
        JSONObject content = data.getJSONObject("content");
        if (content == null) {
          listener.onResult(null);
          return;
        }
        JSONObject discount = content.getJSONObject("displayContent");
        if (discount == null) {
          listener.onResult(null);
          return;
        }

        JSONObject registration = discount.getJSONObject("firstPageEmail");
        if (registration == null) {
          listener.onResult(null);
          return;
        }

        listener.onResult(registration);
      }

      @Override
      public void onResultError(MtopResponse mtopResponse, String errorMessage) {
        // The listener gets null first. Then a failure click event is sent, tagged with loginType
        // firstPageEmail.
        listener.onResult(null);

        Map<String, String> map = new HashMap<>();
        map.put("loginType", "firstPageEmail");
        UtEventHelper.sendClickEvent("member_signup", "/zaldelio_member.promtion.request.failed", "", "", map);
      }
    });
  }

}
