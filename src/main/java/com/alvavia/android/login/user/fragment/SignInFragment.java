/*
 * Sign-in screen acting as the LoginView for SignInPresenter, with a phone panel that requests an
 * SMS code, an account panel with name and password, and Facebook and Google buttons. Setup reads
 * the saved last login type to choose the visible panel and prefill inputs, then wires clicks, tab
 * switches and focus callbacks. Each user action calls the presenter and logs a LoginAnalytics
 * key. The presenter calls back through the LoginView methods to read inputs and to show errors,
 * loading and policy dialogs. The visible panel is the shared state: getMobilePrefix, error
 * routing and loadingTargetView all depend on it, so both panels are always toggled together.
 */
package com.alvavia.android.login.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.AbsPageTrackFragment;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.activity.LoginActivity;
import com.alvavia.android.login.user.presenter.signin.SignInPresenter;
import com.alvavia.android.login.user.validator.verify.CountryCodeController;
import com.alvavia.android.login.user.view.LoginView;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.alvavia.android.login.widget.AuthDialogs;
import com.alvavia.android.login.widget.AuthLoginView;
import com.alvavia.android.login.widget.FieldInputView;
import com.alvavia.android.login.widget.LoginTypeLayout;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.compat.countrycode.CountryCodeView;
import com.zalnotra.android.uikit.view.b_2;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zaldelio.android.R;

public class SignInFragment extends AbsPageTrackFragment<SignInPresenter> implements LoginView {

  private static final String TAG = "SignInFragment";

  private FieldInputView fivInputPhone;
  private FieldInputView fivInputAccount;
  private FieldInputView fivInputPassword;
  private LinearLayout llSignUp;
  private TextView tvSendPhoneCode;
  private TextView tvAccountLogin;
  private TextView tvForgetPassword;
  private ViewGroup llSelectPhone;
  private ViewGroup llSelectAccount;
  private CountryCodeView countryCodePhoneView;
  private CountryCodeView countryCodeAccountView;
  private LoginTypeLayout loginTypeLayout;
  private AuthLoginView authLoginView;

  /**
   * Button the loading dialog is placed above; it is set to the visible panel's action button and
   * is reassigned on every tab change.
   */
  private View loadingTargetView;

  /**
   * Handler() binds to the looper of the thread that creates the fragment; show and dismiss are
   * both posted here, so they run on that thread in the order they were requested.
   */
  private final Handler mHandler = new Handler();

  /**
   * Separate controllers for the phone and account country-code pickers, each bound to its own
   * view in initContentView.
   */
  private final CountryCodeController countryCodePhoneManager = new CountryCodeController(1);
  private final CountryCodeController countryCodeAccountManager = new CountryCodeController(1);

  @Override
  protected int getLayoutResId() {
    return R.layout.arise_login_fragment_sign_in;
  }

  @Override
  protected SignInPresenter newPresenter(Bundle args) {
    return new SignInPresenter(this);
  }

  @Override
  protected void extractData() {
    updatePageProperties(LoginAnalytics.buildBaseParams());
  }

  /**
   * Views are looked up first and both country-code views bound before initLoginTab runs, because
   * initLoginTab may prefill fields and call the presenter.
   */
  @Override
  protected void initContentView() {
    loginTypeLayout = (LoginTypeLayout) findViewById(R.id.login_type_layout);

    llSelectPhone = (ViewGroup) findViewById(R.id.ll_select_phone);
    fivInputPhone = (FieldInputView) findViewById(R.id.fiv_input_phone);
    tvSendPhoneCode = (TextView) findViewById(R.id.tv_send_phone_code);
    llSelectAccount = (ViewGroup) findViewById(R.id.ll_select_account);
    fivInputAccount = (FieldInputView) findViewById(R.id.fiv_input_account);
    fivInputPassword = (FieldInputView) findViewById(R.id.fiv_input_password);
    tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
    tvAccountLogin = (TextView) findViewById(R.id.tv_account_login);
    // Default only; initLoginTab picks the real target from the saved login type.
    loadingTargetView = tvAccountLogin;
    llSignUp = (LinearLayout) findViewById(R.id.ll_sign_up);
    authLoginView = (AuthLoginView) findViewById(R.id.auth_login_view);

    fivInputPhone.setHintText(R.string.arise_login_mobile_number);
    fivInputPhone.setPhoneInputType();
    fivInputAccount.setHintText(R.string.arise_login_type_account_hint);
    fivInputPassword.setHintText(R.string.arise_login_password);
    fivInputPassword.setPasswordInputType();

    countryCodePhoneView = fivInputPhone.findViewById(R.id.view_country_code);
    countryCodePhoneView.setVisibility(View.VISIBLE);
    // A saved SMS prefix is restored only when the last login used the phone tab (type 0) and it
    // equals the "+"-formatted value from a_2.h(); for example, a saved "+62" is applied only if
    // that call yields "62".
    int loginType = LoginSPUtils.getInstance().getLastLoginType();
    String mobilePrefixSms = LoginSPUtils.getInstance().getKeyMobilePrefixSms();
    if (loginType == 0 && !TextUtils.isEmpty(mobilePrefixSms)) {
      String mobilePrefix = String.format("+%s", com.taobao.tao.messagekit.core.a_2.h());
      String logStr = "initContentView---loginType:" + loginType + "---mobilePrefixSms:" + mobilePrefixSms + "----mobilePrefix:" + mobilePrefix;
      MrvLogger.logInfo(TAG, logStr);
      if (TextUtils.equals(mobilePrefix, mobilePrefixSms)) {
        countryCodePhoneView.setCountryCode(mobilePrefixSms);
      }
    }
    fivInputPhone.setEditUpdateCallback(countryCodePhoneManager);
    getActivity();
    countryCodePhoneManager.bindCountryCodeView(countryCodePhoneView, 0);
    countryCodePhoneManager.setLoginType("sms");

    countryCodeAccountView = fivInputAccount.findViewById(R.id.view_country_code);
    String mobilePrefixAccount = LoginSPUtils.getInstance().getKeyMobilePrefixAccount();
    // Same rule for the account tab, which requires type 1 and a saved account prefix matching the
    // formatted value.
    if (loginType == 1 && !TextUtils.isEmpty(mobilePrefixAccount)) {
      String mobilePrefix = String.format("+%s", com.taobao.tao.messagekit.core.a_2.h());
      String logStr = "initContentView---loginType:" + loginType + "---mobilePrefixAccount:" + mobilePrefixAccount + "----mobilePrefix:" + mobilePrefix;
      MrvLogger.logInfo(TAG, logStr);
      if (TextUtils.equals(mobilePrefix, mobilePrefixAccount)) {
        countryCodeAccountView.setCountryCode(mobilePrefixAccount);
      }
    }
    fivInputAccount.setEditUpdateCallback(countryCodeAccountManager);
    getActivity();
    countryCodeAccountManager.bindCountryCodeView(countryCodeAccountView, 8);
    countryCodeAccountManager.setLoginType("account");

    // All four clickables share one listener that dispatches by view id.
    tvSendPhoneCode.setOnClickListener(onSingleClickListener);
    tvAccountLogin.setOnClickListener(onSingleClickListener);
    tvForgetPassword.setOnClickListener(onSingleClickListener);
    llSignUp.setOnClickListener(onSingleClickListener);
    authLoginView.setOnAuthLoginCallback(onAuthLoginCallback);

    initLoginTab();

    // Registered after initLoginTab has already selected the saved tab, so user switches go
    // through handleLoginTypeChanged.
    loginTypeLayout.setLoginTypeCallback((SignInFragment.this)::handleLoginTypeChanged);

    // These focus callbacks only log analytics, and the password field also logs each use of its
    // visibility toggle.
    fivInputPhone.setEditUpdateCallback(new PhoneInputFocusCallback());
    fivInputAccount.setEditUpdateCallback(new AccountInputFocusCallback());
    fivInputPassword.setEditUpdateCallback(new PasswordInputFocusCallback());
    fivInputPassword.setOnPasswordControlCallback(SignInFragment::trackPasswordVisibleClick);
  }

  @Override
  protected void initData() {

  }

  private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {
    @Override
    public final void onSingleClick(View v) {
      // trackKey is logged only after a branch handles the click; unknown ids return without
      // logging.
      String trackKey = null;
      int viewId = v.getId();
      if (viewId == R.id.ll_sign_up) {
        trackKey = "/buyer_member.member_login.signup_button_click";
        // Switching to the sign-up page needs the hosting LoginActivity; in any other host the
        // click is neither handled nor logged.
        if (!(context instanceof LoginActivity)) {
          return;
        }

        LoginActivity loginActivity = (LoginActivity) context;
        loginActivity.showSignUpPage();
      } else if (viewId == R.id.tv_send_phone_code) {
        trackKey = "/buyer_member.member_login.next_button_click";
        mPresenter.checkUserExist();
      } else if (viewId == R.id.tv_account_login) {
        trackKey = "/buyer_member.member_login.login_with_account_tab.next_button_click";
        mPresenter.loginWithAccount(null);
      } else if (viewId == R.id.tv_forget_password) {
        trackKey = "/buyer_member.member_login.login_with_account_tab.forgot_password_click";
        mPresenter.navigateToFindPassword();
      } else {
        return;
      }
      LoginAnalytics.trackLogin(trackKey);
    }
  };

  /**
   * Each social button starts the presenter's login first, then logs its click key.
   */
  private final AuthLoginView.AuthLoginListener onAuthLoginCallback = new AuthLoginView.AuthLoginListener() {

    @Override
    public final void onFacebookClick() {
      mPresenter.loginWithFacebook();

      LoginAnalytics.trackLogin("/buyer_member.member_login.facebook_click");
    }

    @Override
    public final void onGoogleClick() {
      mPresenter.loginWithGoogle();

      LoginAnalytics.trackLogin("/buyer_member.member_login.google_click");
    }
  };

  /**
   * Restores the last login tab from LoginSPUtils: 0 shows the phone panel and 1 the account
   * panel, while any other value hides both and keeps tvSendPhoneCode as the loading target. On
   * the account tab, autoLogin is requested only when the saved account equals the empty string.
   */
  private void initLoginTab() {
    int loginType = LoginSPUtils.getInstance().getLastLoginType();
    loginTypeLayout.selectLoginType(loginType);

    llSelectPhone.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
    llSelectAccount.setVisibility(loginType == 1 ? View.VISIBLE : View.GONE);

    if (loginType == 1) {
      loadingTargetView = tvAccountLogin;
      if ("".equals(LoginSPUtils.getInstance().getAccount())) {
        mPresenter.autoLogin();
      }
    } else {
      loadingTargetView = tvSendPhoneCode;
    }

    // Only one of password or phone is filled, chosen by the saved type; for example, type 1 with
    // account "a" and an empty saved password fills just the account field and returns.
    FieldInputView updateView;
    String text;
    if (LoginSPUtils.getInstance().getLastLoginType() == 1) {
      if (!TextUtils.isEmpty(LoginSPUtils.getInstance().getAccount())) {
        fivInputAccount.setInputValue(LoginSPUtils.getInstance().getAccount());
      }

      if (TextUtils.isEmpty(LoginSPUtils.getInstance().getPassword())) {
        return;
      }

      updateView = fivInputPassword;
      text = LoginSPUtils.getInstance().getPassword();
    } else {
      if (TextUtils.isEmpty(LoginSPUtils.getInstance().getSms())) {
        return;
      }

      updateView = fivInputPhone;
      text = LoginSPUtils.getInstance().getSms();
    }
    updateView.setInputValue(text);
  }

  /**
   * Static forwarder to the private handleLoginTypeChanged for callers holding a fragment
   * reference.
   */
  static void onLoginTypeChanged(SignInFragment fragment, int loginType) {
    fragment.handleLoginTypeChanged(loginType);
  }

  /**
   * Applies a tab switch. Type 1 shows the account panel, retargets loading to its login button
   * and requests autoLogin. Any other value is handled as the SMS tab, which retargets to the
   * send-code button, disables smart lock and logs the SMS key.
   */
  private void handleLoginTypeChanged(int loginType) {
    llSelectPhone.setVisibility(loginType == 0 ? View.VISIBLE : View.GONE);
    llSelectAccount.setVisibility(loginType == 1 ? View.VISIBLE : View.GONE);

    String trackKey;
    if (loginType == 1) {
      loadingTargetView = tvAccountLogin;
      mPresenter.autoLogin();
      trackKey = "/buyer_member.member_login.login_with_account_click";
    } else {
      loadingTargetView = tvSendPhoneCode;
      mPresenter.disableSmartLock();
      trackKey = "/buyer_member.member_login.login_with_sms_click";
    }
    LoginAnalytics.trackLogin(trackKey);
  }

  /**
   * The phone panel is checked first and the plus is stripped, so "+62" becomes "62". The result
   * is "" when the visible panel's country-code view is hidden, and falls back to a_2.h() when
   * neither panel is visible.
   */
  @Override
  public final String getMobilePrefix() {
    String mobilePrefix;
    if (llSelectPhone.getVisibility() == View.VISIBLE) {
      if (countryCodePhoneView.getVisibility() != View.VISIBLE) {
        return "";
      }
      mobilePrefix = countryCodePhoneView.getCountryCode().replace("+", "");
    } else if (llSelectAccount.getVisibility() == View.VISIBLE) {
      if (countryCodeAccountView.getVisibility() != View.VISIBLE) {
        return "";
      }

      mobilePrefix = countryCodeAccountView.getCountryCode().replace("+", "");
    } else {
      mobilePrefix = com.taobao.tao.messagekit.core.a_2.h();

    }
    return mobilePrefix;
  }

  @Override
  public final String getInputPhone() {
    return fivInputPhone.getInputValue();
  }

  @Override
  public final String getInputAccount() {
    return fivInputAccount.getInputValue();
  }

  @Override
  public final String getInputPassword() {
    return fivInputPassword.getInputValue();
  }

  /**
   * The show and clear pairs below map presenter validation results to inline errors on the
   * matching field.
   */
  @Override
  public final void showInvalidMobile(int errorId) {
    fivInputPhone.showErrorRes(errorId);
  }

  @Override
  public final void clearInvalidMobileError() {
    fivInputPhone.clearError();
  }

  @Override
  public final void showInvalidAccount(int errorId) {
    fivInputAccount.showErrorRes(errorId);
  }

  @Override
  public final void clearInvalidAccountError() {
    fivInputAccount.clearError();
  }

  @Override
  public final void showInvalidPassword(int errorId) {
    fivInputPassword.showErrorRes(errorId);
  }

  @Override
  public final void clearInvalidPasswordError() {
    fivInputPassword.clearError();
  }

  /**
   * The error is shown inline when the account panel is visible, and as a toast otherwise.
   */
  @Override
  public final void showLoginFailed(String key, String errorInfo) {
    if (llSelectAccount.getVisibility() == View.VISIBLE) {
      fivInputPassword.showErrorMessage(errorInfo);
    } else {
      showToast(errorInfo);
    }
  }

  /**
   * The dialog is created once and reused across calls.
   */
  @Override
  public final void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new b_2(getViewContext());
    }

    if (mHandler != null) {
      mHandler.post(() -> showLoadingDialog());
    }
  }

  /**
   * Positioned before show, so the dialog first appears in its final place.
   */
  private void showLoadingDialog() {
    relocateLoadingDialog(loadingTargetView);
    loadingDialog.show();
  }

  // Moves the loading dialog up so it sits just above the target view
  private void relocateLoadingDialog(View targetView) {
    try {
      // With centre gravity, y offsets the dialog from the screen centre, so its centre lands at
      // viewTop - viewHeight - 25dp. For example, screen 2000, top 1200, view height 100 and 25dp
      // as 75px give y = -(1000 - 1200 + 100 + 75) = 25, which puts the centre at 1025.
      WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
      params.gravity = Gravity.CENTER;
      int screenHeight = getResources().getDisplayMetrics().heightPixels;
      int[] location = new int[2];
      targetView.getLocationOnScreen(location);
      int viewTop = location[1];
      int viewHeight = targetView.getHeight();
      int offset25dp = (int) getResources().getDimension(R.dimen.laz_ui_adapt_25dp);
      params.y = -(screenHeight / 2 - viewTop + viewHeight + offset25dp);
      loadingDialog.getWindow().setAttributes(params);
    } catch (Throwable e) {
      MrvLogger.reportException("login", "SignInFragment.relocateLoadingDialog", e);
    }
  }

  @Override
  public final void dismissLoading() {
    if (mHandler != null) {
      mHandler.post(() -> dismissLoadingDialog());
    }
  }

  /**
   * Guarded so that a dismiss posted before any show, or after the dialog has already closed, does
   * nothing.
   */
  private void dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Logs the same key whether the password was shown or hidden; the flag is ignored.
   */
  private static void trackPasswordVisibleClick(boolean visible) {
    LoginAnalytics.trackLogin("/buyer_member.member_login.login_with_account_tab.password_visible_click");
  }

  @Override
  public final String getPageSpmB() {
    return "member_login";
  }

  @Override
  public final String getPageName() {
    return "member_login";
  }

  /**
   * After the user check passes, the phone flow continues only through the policy dialog: agreeing
   * requests SMS verification and cancelling just logs. The exposure key is logged as soon as the
   * dialog is requested, through trackLoginError rather than trackLogin.
   */
  @Override
  public final void checkUserExistSuccess() {
    AuthDialogs.showPolicyDialog(context, new AuthDialogs.PolicyDialogCallback() {
      @Override
      public final void onLinkClick(String url) {
        String trackKey;
        // A link matching the terms URL is tracked as a terms click; any other URL counts as the
        // privacy notice.
        if (TextUtils.equals(url, UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl())) {
          trackKey = "/buyer_member.member_login.tc_popup_tc_link_click";
        } else {
          trackKey = "/buyer_member.member_login.tc_popup_privacy_notice_link_click";
        }
        LoginAnalytics.trackLogin(trackKey);
      }

      @Override
      public final void onAgree() {
        mPresenter.requestPhoneVerification(null);
        LoginAnalytics.trackLogin("/buyer_member.member_login.tc_popup_agree_button_click");
      }

      @Override
      public final void onCancel() {
        LoginAnalytics.trackLogin("/buyer_member.member_login.tc_popup_disagree_button_click");
      }
    });

    LoginAnalytics.trackLoginError("/buyer_member.member_login.tc_popup_exposure");
  }

  /**
   * The error shows under the phone field on the phone tab, under the password on the account tab,
   * and as a toast when neither panel is visible.
   */
  @Override
  public final void checkUserExistError(String errorInfo) {
    if (llSelectPhone.getVisibility() == View.VISIBLE) {
      fivInputPhone.showErrorMessage(errorInfo);
    } else if (llSelectAccount.getVisibility() == View.VISIBLE) {
      fivInputPassword.showErrorMessage(errorInfo);
    } else {
      showToast(errorInfo);
    }
  }

  /**
   * Inline only on the phone tab, otherwise a toast.
   */
  @Override
  public final void showRequestPhoneCodeError(String errorInfo) {
    if (llSelectPhone.getVisibility() == View.VISIBLE) {
      fivInputPhone.showErrorMessage(errorInfo);
    } else {
      showToast(errorInfo);
    }
  }

  /**
   * Overwrites whatever the user had typed in both account-panel fields.
   */
  @Override
  public final void autoFillAccountBySmartLock(final String account, final String pwd) {
    fivInputAccount.setInputValue(account);
    fivInputPassword.setInputValue(pwd);
  }

  /**
   * Follows the same pattern as the policy dialog: only choosing an account logs in, using the
   * account the dialog passes back, and exposure is logged as soon as the dialog is requested.
   */
  @Override
  public void showSocialPolicyAgreementDialog(SocialAccount account) {
    AuthDialogs.showSocialLoginDialog(context, account, new AuthDialogs.SocialLoginCallback() {
      @Override
      public final void onLinkClick(String url) {
        String trackKey;
        if (TextUtils.equals(url, UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl())) {
          trackKey = "/buyer_member.member_login.social_agreement_tc_link_click";
        } else {
          trackKey = "/buyer_member.member_login.social_agreement_privacy_notice_link_click";
        }
        LoginAnalytics.trackLogin(trackKey);
      }

      @Override
      public final void onAccountSelected(SocialAccount selectedAccount) {
        mPresenter.loginWithSocialAccount(selectedAccount);
        LoginAnalytics.trackLogin("/buyer_member.member_login.social_agreement_agree_button_click");
      }

      @Override
      public final void onCancel() {
        LoginAnalytics.trackLogin("/buyer_member.member_login.social_agreement_reject_button_click");
      }
    });

    LoginAnalytics.trackLoginError("/buyer_member.member_login.social_agreement_exposure");
  }
}
