/*
 * Drives the login screen with two panels: an SMS phone panel (login type 0) and an
 * account-and-password panel (type 1). It forwards user actions to a SignInPresenter and
 * implements SignInView so the presenter can read inputs and push errors, dialogs and loading
 * state back. initContentView binds the views, restores the last login type, country code and
 * saved inputs from LoginSPUtils, and wires the click, tab and edit callbacks. Which panel is
 * visible decides where errors appear, which country code getMobilePrefix reports, and which
 * button loadingTargetView points at so the loading dialog is placed near it. Actions usually
 * record a LoginAnalytics event after being dispatched.
 */
package com.alvavia.android.login.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.AbsPageTrackFragment;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.activity.OmLoginActivity;
import com.alvavia.android.login.user.presenter.signin.SignInPresenter;
import com.alvavia.android.login.user.validator.verify.CountryCodeController;
import com.alvavia.android.login.user.view.SignInView;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.alvavia.android.login.widget.AgreementDialogHelper;
import com.alvavia.android.login.widget.AuthLoginView;
import com.alvavia.android.login.widget.FieldInputView;
import com.alvavia.android.login.widget.LoginTypeLayout;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.compat.countrycode.CountryCodeView;
import com.zalnotra.android.uikit.view.b_2;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zaldelio.android.R;
import com.taobao.tao.messagekit.core.a_2;

public class OmSignInFragment extends AbsPageTrackFragment<SignInPresenter> implements SignInView {
  private static final String TAG = "SignInFragment";
  /**
   * Created in the constructor, so it posts to the looper of the thread that builds the fragment.
   * showLoading and dismissLoading queue their work on it instead of running it inline.
   */
  private final Handler mHandler;

  private LoginTypeLayout loginTypeLayout;

  private ViewGroup llSelectPhone;
  private FieldInputView fivInputPhone;
  private TextView tvSendPhoneCode;

  private ViewGroup llSelectAccount;
  private FieldInputView fivInputAccount;
  private FieldInputView fivInputPassword;
  private TextView tvForgetPassword;

  private TextView tvAccountLogin;
  private LinearLayout llSignUp;
  private AuthLoginView authLoginView;

  /**
   * Button the loading dialog is positioned against; it is set to the action button of the current
   * tab (account login or send code).
   */
  private View loadingTargetView;

  /**
   * Each panel has its own country code view and controller, so the phone and account fields keep
   * separate prefixes and login-type tags ("sms" and "account").
   */
  private CountryCodeView countryCodePhoneView;
  private final CountryCodeController countryCodePhoneManager =
      new CountryCodeController(1);
  private CountryCodeView countryCodeAccountView;
  private final CountryCodeController countryCodeAccountManager =
      new CountryCodeController(1);

  /**
   * Tells the four action views apart by view id, calls the presenter or host activity, then
   * tracks the matching spm. Any other id returns before tracking.
   */
  private final AbsSingleClickListener onSingleClickListener =
      new AbsSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
          String spm = null;
          int id = v.getId();
          if (id == R.id.ll_sign_up) {
            spm = "/buyer_member.member_login.signup_button_click";
            // Switching to sign-up needs the hosting OmLoginActivity; with any other context
            // nothing happens and no event is recorded.
            if (!(context instanceof OmLoginActivity)) {
              return;
            }
            ((OmLoginActivity) context).showSignUpPage();
          } else if (id == R.id.tv_send_phone_code) {
            spm = "/buyer_member.member_login.next_button_click";
            // The phone flow starts with an existence check; checkUserExistSuccess then shows the
            // agreement dialog before any code is requested.
            mPresenter.checkUserExist();
          } else if (id == R.id.tv_account_login) {
            spm = "/buyer_member.member_login.login_with_account_tab.next_button_click";
            mPresenter.loginWithAccount(null);
          } else if (id == R.id.tv_forget_password) {
            spm = "/buyer_member.member_login.login_with_account_tab.forgot_password_click";
            mPresenter.navigateToFindPassword();
          } else {
            return;
          }
          LoginAnalytics.trackLogin(spm);
        }
      };

  /**
   * Social buttons start the presenter's Facebook or Google login and then record which button was
   * tapped.
   */
  private final AuthLoginView.AuthLoginListener onAuthLoginCallback = new AuthLoginView.AuthLoginListener() {
    @Override
    public void onFacebookClick() {
      mPresenter.loginWithFacebook();

      LoginAnalytics.trackLogin("/buyer_member.member_login.facebook_click");
    }

    @Override
    public void onGoogleClick() {
      mPresenter.loginWithGoogle();

      LoginAnalytics.trackLogin("/buyer_member.member_login.google_click");
    }
  };

  public OmSignInFragment() {
    mHandler = new Handler();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.arise_login_fragment_sign_in;
  }

  @Override
  protected SignInPresenter newPresenter(Bundle args) {
    return new SignInPresenter(this);
  }

  @Override
  public String getPageName() {
    return "member_login";
  }

  @Override
  public String getPageSpmB() {
    return "member_login";
  }

  @Override
  protected void extractData() {
    // Seeds the page tracking properties with the shared base parameters from LoginAnalytics.
    updatePageProperties(LoginAnalytics.buildBaseParams());
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initContentView() {
    loginTypeLayout = findViewById(R.id.login_type_layout);
    llSelectPhone = findViewById(R.id.ll_select_phone);
    fivInputPhone = findViewById(R.id.fiv_input_phone);
    tvSendPhoneCode = findViewById(R.id.tv_send_phone_code);
    llSelectAccount = findViewById(R.id.ll_select_account);
    fivInputAccount = findViewById(R.id.fiv_input_account);
    fivInputPassword = findViewById(R.id.fiv_input_password);
    tvForgetPassword = findViewById(R.id.tv_forget_password);
    tvAccountLogin = findViewById(R.id.tv_account_login);
    llSignUp = findViewById(R.id.ll_sign_up);
    authLoginView = findViewById(R.id.auth_login_view);

    // Default target only; initLoginTab replaces it to match the restored login type.
    loadingTargetView = tvAccountLogin;

    fivInputPhone.setHintText(R.string.arise_login_mobile_number);
    fivInputPhone.setPhoneInputType();
    fivInputAccount.setHintText(R.string.arise_login_type_account_hint);
    fivInputPassword.setHintText(R.string.arise_login_password);
    fivInputPassword.setPasswordInputType();

    // The phone panel's country code view is made visible here, while the account panel's view is
    // bound with GONE further down.
    countryCodePhoneView = fivInputPhone.findViewById(R.id.view_country_code);
    countryCodePhoneView.setVisibility(View.VISIBLE);
    int loginType = LoginSPUtils.getInstance().getLastLoginType();
    String mobilePrefixSms = LoginSPUtils.getInstance().getKeyMobilePrefixSms();
    // The saved SMS prefix is restored only when the last login was by phone (type 0) and it
    // equals "+" followed by a_2.h(). For example, if a_2.h() returns "12", a saved "+12" is
    // applied and a saved "+34" is ignored.
    if ((loginType == 0) && (!TextUtils.isEmpty(mobilePrefixSms))) {
      String mobilePrefix = String.format("+%s", a_2.h());
      LogUtils.logInfo(TAG, "initContentView---loginType:" + loginType + "---mobilePrefixSms:" + mobilePrefixSms + "----mobilePrefix:" + mobilePrefix);
      if (TextUtils.equals(mobilePrefix, mobilePrefixSms)){
        countryCodePhoneView.setCountryCode(mobilePrefixSms);
      }
    }
    fivInputPhone.setEditUpdateCallback(countryCodePhoneManager);
    getActivity();
    countryCodePhoneManager.bindCountryCodeView(countryCodePhoneView, View.VISIBLE);
    countryCodePhoneManager.setLoginType("sms");

    countryCodeAccountView = fivInputAccount.findViewById(R.id.view_country_code);
    String mobilePrefixAccount = LoginSPUtils.getInstance().getKeyMobilePrefixAccount();
    // Same rule for the account panel, but only after an account login (type 1) and using the
    // account prefix key.
    if ((loginType == 1) && (!TextUtils.isEmpty(mobilePrefixAccount))) {
      String mobilePrefix = String.format("+%s", a_2.h());
      LogUtils.logInfo(TAG, "initContentView---loginType:" + loginType + "---mobilePrefixAccount:" + mobilePrefixAccount + "----mobilePrefix:" + mobilePrefix);
      if (TextUtils.equals(mobilePrefix, mobilePrefixAccount)) {
        countryCodeAccountView.setCountryCode(mobilePrefixAccount);
      }
    }
    fivInputAccount.setEditUpdateCallback(countryCodeAccountManager);
    getActivity();
    countryCodeAccountManager.bindCountryCodeView(countryCodeAccountView, View.GONE);
    countryCodeAccountManager.setLoginType("account");

    // All four action views share one single-click listener.
    tvSendPhoneCode.setOnClickListener(onSingleClickListener);
    tvAccountLogin.setOnClickListener(onSingleClickListener);
    tvForgetPassword.setOnClickListener(onSingleClickListener);
    llSignUp.setOnClickListener(onSingleClickListener);
    authLoginView.setOnAuthLoginCallback(onAuthLoginCallback);

    // Needs the fields found above; it sets panel visibility, loadingTargetView and prefilled
    // inputs from the saved login type.
    initLoginTab();

    loginTypeLayout.setLoginTypeCallback(new OmSignInLoginTypeCallback(this));

    fivInputPhone.setEditUpdateCallback(new PhoneEditCallback());
    fivInputAccount.setEditUpdateCallback(new AccountEditCallback());
    fivInputPassword.setEditUpdateCallback(new PasswordEditCallback.SignIn());

    // Each password visibility toggle records an analytics event through
    // trackPasswordVisibleClick.
    fivInputPassword.setOnPasswordControlCallback(showPassword -> trackPasswordVisibleClick(showPassword));
  }

  /**
   * Restores the tab saved as the last login type. Type 1 shows the account panel and targets the
   * login button. Any other value targets the send-code button, but only type 0 makes the phone
   * panel visible, so a value of 2 would leave both panels GONE.
   */
  private void initLoginTab() {
    int loginType = LoginSPUtils.getInstance().getLastLoginType();
    loginTypeLayout.selectLoginType(loginType);
    llSelectPhone.setVisibility((loginType == 0) ? View.VISIBLE : View.GONE);
    llSelectAccount.setVisibility((loginType == 1) ? View.VISIBLE : View.GONE);
    if (loginType == 1) {
      loadingTargetView = tvAccountLogin;
      // autoLogin is requested only when the saved account equals the empty string; a non-empty
      // saved account skips it and is prefilled below instead.
      if ("".equals(LoginSPUtils.getInstance().getAccount())) {
        mPresenter.autoLogin();
      }
    } else {
      loadingTargetView = tvSendPhoneCode;
    }
    // Prefill follows the tab: account and password for type 1, otherwise the saved phone number.
    // Empty saved values are skipped, so the field keeps its current content.
    if (LoginSPUtils.getInstance().getLastLoginType() == 1) {
      if (!TextUtils.isEmpty(LoginSPUtils.getInstance().getAccount())) {
        fivInputAccount.setInputValue(LoginSPUtils.getInstance().getAccount());
      }
      if (!TextUtils.isEmpty(LoginSPUtils.getInstance().getPassword())) {
        fivInputPassword.setInputValue(LoginSPUtils.getInstance().getPassword());
      }
    } else {
      if (!TextUtils.isEmpty(LoginSPUtils.getInstance().getSms())) {
        fivInputPhone.setInputValue(LoginSPUtils.getInstance().getSms());
      }
    }
  }

  @Override
  public void autoFillAccountBySmartLock(String account, String password) {
    fivInputAccount.setInputValue(account);
    fivInputPassword.setInputValue(password);
  }

  @Override
  public void checkUserExistSuccess() {
    AgreementDialogHelper.showAgreementDialog(context, new AgreementDialogHelper.AgreementCallback() {

      @Override
      public void onLinkClick(String url) {
        String spm = null;
        // Any link other than the terms-and-conditions URL is counted as the privacy notice link.
        if (TextUtils.equals(url, UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl())) {
          spm = "/buyer_member.member_login.tc_popup_tc_link_click";
        } else {
          spm = "/buyer_member.member_login.tc_popup_privacy_notice_link_click";
        }
        LoginAnalytics.trackLogin(spm);
      }

      @Override
      public void onCancel() {
        LoginAnalytics.trackLogin("/buyer_member.member_login.tc_popup_disagree_button_click");
      }

      @Override
      public void onAgree() {
        mPresenter.requestPhoneVerification(null);

        LoginAnalytics.trackLogin("/buyer_member.member_login.tc_popup_agree_button_click");
      }
    });
    LoginAnalytics.trackLoginExp("/buyer_member.member_login.tc_popup_exposure");
  }

  @Override
  public void checkUserExistError(String errorInfo) {
    if (fivInputPhone.getVisibility() == View.VISIBLE) {
      fivInputPhone.showError(errorInfo);
    } else if (fivInputPassword.getVisibility() == View.VISIBLE) {
      fivInputPassword.showError(errorInfo);
    } else {
      showToast(errorInfo);
    }
  }

  @Override
  public void showLoginFailed(String errorCode, String errorInfo) {
    // The error is shown inline on the password field when it reports VISIBLE, otherwise as a
    // toast.
    if (fivInputPassword.getVisibility() == View.VISIBLE) {
      fivInputPassword.showError(errorInfo);
    } else {
      showToast(errorInfo);
    }
  }

  @Override
  public String getInputPhone() {
    return fivInputPhone.getInputValue();
  }

  @Override
  public String getInputAccount() {
    return fivInputAccount.getInputValue();
  }

  @Override
  public String getInputPassword() {
    return fivInputPassword.getInputValue();
  }

  @Override
  public String getMobilePrefix() {
    if (llSelectPhone.getVisibility() == View.VISIBLE) {
      if (countryCodePhoneView.getVisibility() == View.VISIBLE) {
        return countryCodePhoneView.getCountryCode().replace("+", "");
      } else {
        return "";
      }
    } else if (llSelectAccount.getVisibility() == View.VISIBLE) {
      if (countryCodeAccountView.getVisibility() == View.VISIBLE) {
        return countryCodeAccountView.getCountryCode().replace("+", "");
      } else {
        return "";
      }
    }
    return  a_2.h();
  }

  @Override
  public void showInvalidMobile(int messageResId) {
    fivInputPhone.showErrorRes(messageResId);
  }

  @Override
  public void clearInvalidMobileError() {
    fivInputPhone.clearError();
  }

  @Override
  public void showInvalidAccount(int messageResId) {
    fivInputAccount.showErrorRes(messageResId);
  }

  @Override
  public void clearInvalidAccountError() {
    fivInputAccount.clearError();
  }

  @Override
  public void showInvalidPassword(int messageResId) {
    fivInputPassword.showErrorRes(messageResId);
  }

  @Override
  public void clearInvalidPasswordError() {
    fivInputPassword.clearError();
  }

  private static void onPasswordVisibleClick(boolean showPassword) {
    String spm = "/buyer_member.member_login.login_with_account_tab.password_visible_click";
    LoginAnalytics.trackLogin(spm);
  }

  /**
   * Public static entry point to the private tracker, used by the password control callback set in
   * initContentView.
   */
  public static void trackPasswordVisibleClick(boolean showPassword) {
    onPasswordVisibleClick(showPassword);
  }

  @Override
  public void showRequestPhoneCodeError(String errorInfo) {
    if (llSelectPhone.getVisibility() == View.VISIBLE) {
      fivInputPhone.showError(errorInfo);
    } else {
      showToast(errorInfo);
    }
  }

  @Override
  public void showSocialPolicyAgreementDialog(SocialAccount account) {
    AgreementDialogHelper.showSocialAgreementDialog(context, account,
        new AgreementDialogHelper.SocialAgreementCallback() {
          @Override
          public void onLinkClick(String url) {
            String spm = null;
            if (TextUtils.equals(url, UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl())) {
              spm = "/buyer_member.member_login.social_agreement_tc_link_click";
            } else {
              spm = "/buyer_member.member_login.social_agreement_privacy_notice_link_click";
            }
            LoginAnalytics.trackLogin(spm);
          }

          @Override
          public void onAccountSelected(SocialAccount account) {
            mPresenter.loginWithSocialAccount(account);

            LoginAnalytics.trackLogin("/buyer_member.member_login.social_agreement_agree_button_click");
          }

          @Override
          public void onCancel() {
            LoginAnalytics.trackLogin("/buyer_member.member_login.social_agreement_reject_button_click");
          }
        });
    LoginAnalytics.trackLoginExp("/buyer_member.member_login.social_agreement_exposure");
  }

  /**
   * Positions the dialog next to loadingTargetView before showing it, so loadingDialog must
   * already exist; showLoading creates it.
   */
  private void showLoadingDialog() {
    relocateLoadingDialog(loadingTargetView);
    loadingDialog.show();
  }

  @Override
  public void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new b_2(getViewContext());
    }
    if (mHandler != null) {
      mHandler.post(new SwitchedRunnable(this, 0));
    }
  }

  @Override
  public void dismissLoading() {
    if (mHandler != null) {
      mHandler.post(new TargetRunnable(this, 0));
    }
  }

  // Shifts the centered loading dialog vertically according to the target view's position.
  private void relocateLoadingDialog(View target) {
    try {
      WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
      lp.gravity = Gravity.CENTER;
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      int screenHeight = displayMetrics.heightPixels;
      int[] location = new int[2];
      target.getLocationOnScreen(location);
      int entryHeight = target.getHeight();
      // Example with screenHeight 2000, target top at 1200, target height 100 and the dimension
      // resolving to 75px: lp.y = -(1000 - 1200 + 100 + 75) = 25, so the dialog sits 25px below
      // the screen center. A target at 400 gives -775, which moves the dialog up.
      lp.y = -(screenHeight / 2 - location[1] + entryHeight
          + (int) getResources().getDimension(R.dimen.laz_ui_adapt_25dp));
      loadingDialog.getWindow().setAttributes(lp);
    } catch (Throwable e) {
      LogUtils.reportException("login", "OmSignInFragment.relocateLoadingDialog", e);
    }
  }

  private void hideLoadingDialog() {
    // Does nothing if the dialog was never created or is not showing.
    if ((loadingDialog != null) && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * These static bridges let other classes reach the private show and hide steps.
   */
  public static void showLoadingOnMain(OmSignInFragment omSignInFragment) {
    omSignInFragment.showLoadingDialog();
  }

  public static void dismissLoadingOnMain(OmSignInFragment omSignInFragment) {
    omSignInFragment.hideLoadingDialog();
  }

  /**
   * Switching to the account tab (1) targets the login button and asks the presenter to
   * auto-login. Any other type targets the send-code button and disables smart lock. Unlike
   * initLoginTab, autoLogin here runs whatever account is saved.
   */
  private void onLoginTypeTabSelected(int loginType) {
    llSelectPhone.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
    llSelectAccount.setVisibility(loginType == 1 ? View.VISIBLE : View.GONE);
    String spm = "";
    if (loginType == 1) {
      loadingTargetView = tvAccountLogin;
      mPresenter.autoLogin();
      spm = "/buyer_member.member_login.login_with_account_click";
    } else {
      loadingTargetView = tvSendPhoneCode;
      mPresenter.disableSmartLock();
      spm = "/buyer_member.member_login.login_with_sms_click";
    }
    LoginAnalytics.trackLogin(spm);
  }

  public static void selectLoginTypeOnMain(OmSignInFragment omSignInFragment, int loginType) {
    omSignInFragment.onLoginTypeTabSelected(loginType);
  }
}
