/*
 * Screen where the user enters a six-digit code that was sent by SMS, during sign-in or sign-up.
 * Arguments give the prefix, the number and the flow; the flow is also passed to
 * VerifyPhoneCodePresenter. Code can come in three ways: by typing, by the verify button, or by an
 * SMS retriever that fills the input. Filling the input triggers the same six-digit check. The
 * retriever is stopped in onDestroy.
 */
package com.alvavia.android.login.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.ali.ha.fulltrace.a_2;
import com.alvavia.android.login.core.basic.AbsFragment;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.presenter.verify.VerifyPhoneCodePresenter;
import com.alvavia.android.login.user.view.CodeLoginView;
import com.alvavia.android.login.widget.AuthDialogs;
import com.alvavia.android.login.widget.CountDownView;
import com.alvavia.android.login.widget.VerifyCodeView;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.sms.SmsRetrieverContract;
import com.zalnotra.android.sms.SmsRetrieverProxy;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

public class VerifyPhoneCodeFragment extends AbsFragment<VerifyPhoneCodePresenter> implements CodeLoginView, VerifyCodeView.OnVerifyCodeChangeListener {
  private VerifyCodeView verifyCodeView;
  private FontTextView tvLabelText;
  private FontTextView tvVerifyCode;
  private FontTextView tvSendAccount;
  private CountDownView countDownView;
  /**
   * Remains "signIn" unless signUpFlag is true in the arguments; it tags every mobile OTP tracking
   * call.
   */
  private String source = "signIn";
  private String mobileNumber;
  private String mobilePrefix;
  /**
   * Stays null when the remote setting turns SMS retrieval off; onDestroy checks for that.
   */
  private SmsRetrieverContract smsRetriever;

  @Override
  protected int getLayoutResId() {
    return R.layout.arise_login_fragment_verify_code;
  }

  @Override
  protected void initContentView() {
    tvSendAccount = ((FontTextView) findViewById(R.id.tv_send_account));
    verifyCodeView = ((VerifyCodeView) findViewById(R.id.verify_code_view));
    tvLabelText = ((FontTextView) findViewById(R.id.tv_label_hint));
    countDownView = ((CountDownView) findViewById(R.id.count_down_view));
    tvVerifyCode = (FontTextView) findViewById(R.id.tv_verify_code);
    tvVerifyCode.setOnClickListener(onSingleClickListener);
    countDownView.setOnClickListener(onSingleClickListener);
    verifyCodeView.setOnVerifyCodeChangeListener(this);
    // Reads a remote string setting, which defaults to "true" when it is missing.
    String gmsConfig = OrangeConfig.getInstance().getConfig("zaldelio_login_config", "gms_verification_code_enable", "true");
    // Only the exact string "true" turns the retriever on; any other value, such as "TRUE", leaves
    // it off.
    if ("true".equals(gmsConfig)) {
      SmsRetrieverProxy retrieverProxy = new SmsRetrieverProxy(context);
      smsRetriever = retrieverProxy;
      retrieverProxy.register(smsCode -> {
        // A null result is ignored. A code is first logged as an analytics event and then put into
        // the input.
        if (smsCode != null) {
          // UT record event
          ReportParams reportParams = new ReportParams();
          UTOriginalCustomHitBuilder sms_message = new UTOriginalCustomHitBuilder(
                  "",
                  65202,
                  "gms_verification_code",
                  null,
                  null,
                  reportParams.getMap());
          UTAnalytics.getInstance().getDefaultTracker().send(sms_message.build());
          // Filling the input is expected to go through onVerifyCodeChange, which submits the code
          // once it reaches six digits.
          verifyCodeView.setText(smsCode.smsCode);
        }
      });
    }
    verifyCodeView.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        LoginAnalytics.trackMobileOtp("/buyer_member.member_mobile_otp.inputbox_click", source);
      }
    });
  }

  @Override
  protected void initData() {
    Bundle args = getArguments();
    if (args != null) {
      mobilePrefix = args.getString("mobilePrefix");
      mobileNumber = args.getString("mobileNumber");
      boolean isSignUp = args.getBoolean("signUpFlag", false);
      source = isSignUp ? "signUp" : "signIn";
      // The presenter needs the flow flag before it sends or verifies any code.
      mPresenter.setSignUp(isSignUp);
      // Builds the displayed account as prefix, a space, then number; for example, a prefix of
      // "+1" and a number of "5550100" give "+1 5550100".
      tvSendAccount.setText(a_2.a("").append(mobilePrefix).append(" ").append(mobileNumber).toString());
    }
  }

  @Override
  protected VerifyPhoneCodePresenter newPresenter(Bundle savedInstanceState) {
    return new VerifyPhoneCodePresenter(this);
  }

  /**
   * Tells the verify button and the resend view apart by id; any other id returns without
   * tracking.
   */
  private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {
    @Override
    public void onSingleClick(View v) {
      int id = v.getId();
      String utPageStr;
      if (id == R.id.tv_verify_code) {
        mPresenter.verifyPhoneCode();
        utPageStr = "/buyer_member.member_mobile_otp.next_button_click";
      } else if (id == R.id.count_down_view) {
        mPresenter.sendPhoneCode(null);
        utPageStr = "/buyer_member.member_mobile_otp.not_get_code_click";
      } else {
        return;
      }
      LoginAnalytics.trackMobileOtp(utPageStr, source);
    }
  };

  @Override
  public void onVerifyCodeChange(int count) {
    // At six digits, the code is verified and tracked as if the next button had been pressed; any
    // other count clears the error.
    if (count == 6) {
      mPresenter.verifyPhoneCode();
      LoginAnalytics.trackMobileOtp("/buyer_member.member_mobile_otp.next_button_click", source);
    } else {
      clearInvalidVerifyCodeError();
    }
  }

  /**
   * Displays a server message in the error label and marks the input as wrong.
   */
  public void showVerifyCodeFailed(String code, String message) {
    tvLabelText.setText(message);
    tvLabelText.setVisibility(View.VISIBLE);
    verifyCodeView.markErrorStatus();
  }

  /**
   * Login failures use the same label and error style as code failures.
   */
  @Override
  public void showLoginFailed(String code, String message) {
    tvLabelText.setText(message);
    tvLabelText.setVisibility(View.VISIBLE);
    verifyCodeView.markErrorStatus();
  }

  @Override
  public void showInvalidVerifyCode(int resId) {
    tvLabelText.setText(resId);
    tvLabelText.setVisibility(View.VISIBLE);
    verifyCodeView.markErrorStatus();
  }

  @Override
  public void clearInvalidVerifyCodeError() {
    tvLabelText.setText("");
    tvLabelText.setVisibility(View.GONE);
    verifyCodeView.clearErrorStatus();
  }

  @Override
  public void showRequestCodeSuccess() {
    // State 1 is set on the CountDownView once the SMS request succeeds.
    countDownView.setState(1);
  }

  @Override
  public void showRequestCodeFailed(String code, String message) {
    // Send failures are shown through the same path as verification failures.
    showVerifyCodeFailed(code, message);
  }

  @Override
  public String getInputAccount() {
    return mobileNumber;
  }

  @Override
  public String getMobilePrefix() {
    return mobilePrefix;
  }

  @Override
  public String getInputCode() {
    return verifyCodeView.getVerifyCode();
  }

  private void showResendDialog() {
    ChameleonDimens.init(getContext());
    // The cancel button goes to VerifyPhoneDialogCallback, which in turn calls onResendCancelClick
    // on this fragment.
    AuthDialogs.showConfirmDialog(
        context,
        getString(R.string.arise_login_dialog_resend_title),
        a_2.a("").append(mobilePrefix).append(" ").append(mobileNumber).toString(),
        Boolean.TRUE,
        getString(R.string.arise_login_dialog_resend_sms),
        getString(R.string.arise_login_dialog_resend_cancel),
        (v, dialog) -> {
          if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
          }
          mPresenter.sendPhoneCode(null);
          LoginAnalytics.trackMobileOtp("/buyer_member.member_mobile_otp.resend_popup_send_button_click", source);
        },
        new VerifyPhoneDialogCallback(this)
    );
    UtEventHelper.sendExposureEvent(
        "member_mobile_otp",
        "/buyer_member.member_mobile_otp.resend_popup_exposure",
        UtEventHelper.buildPageTracking("member_mobile_otp"),
        source,
        LoginAnalytics.buildBaseParams());
  }

  /**
   * Static entry point for VerifyPhoneDialogCallback; it closes the dialog if it is still showing,
   * then tracks the cancel with the fragment's source.
   */
  public static void onResendCancelClick(VerifyPhoneCodeFragment fragment, View v, LazDialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    LoginAnalytics.trackMobileOtp("/buyer_member.member_mobile_otp.resend_popup_cancel_button_click", fragment.source);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // When retrieval was never enabled, there is no retriever to stop.
    if (smsRetriever != null) {
      smsRetriever.stop();
    }
  }
}
