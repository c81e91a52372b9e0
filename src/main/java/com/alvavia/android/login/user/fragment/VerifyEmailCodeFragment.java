/*
 * Screen where the user enters a six-digit code that was emailed to them, during sign-in or
 * sign-up. Arguments set the email and the flow source. User input reaches
 * VerifyEmailCodePresenter either through button clicks or when six digits have been typed. The
 * presenter reads the inputs back through the getters and reports its results through the show and
 * clear methods. Each user action is also sent to analytics tagged with the source.
 */
package com.alvavia.android.login.user.fragment;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.d_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alvavia.android.login.core.basic.AbsFragment;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.presenter.verify.VerifyEmailCodePresenter;
import com.alvavia.android.login.user.view.VerifyCodeView2;
import com.alvavia.android.login.widget.AuthDialogs;
import com.alvavia.android.login.widget.CountDownView;
import com.alvavia.android.login.widget.VerifyCodeView;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

/**
 * Is the view for VerifyEmailCodePresenter and also listens for changes in the code input's
 * length.
 */
public class VerifyEmailCodeFragment extends AbsFragment<VerifyEmailCodePresenter>
    implements VerifyCodeView2, VerifyCodeView.OnVerifyCodeChangeListener {
  private VerifyCodeView verifyCodeView;
  private FontTextView tvVerifyCode;
  private FontTextView tvSendAccount;
  private FontTextView tvLabelText;
  private CountDownView countDownView;
  private String email;
  private String edmAbTest;
  private boolean edmIsChecked;
  /**
   * Stays "signIn" unless the arguments carry signUpFlag set to true; every tracking call below is
   * tagged with it.
   */
  private String source = "signIn";
  /**
   * Passed to every verifyCode call and set only through setEmailOtpAutoFill.
   */
  private boolean isEmailOtpAutoFill = false;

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
    // Both clickable views share one debounced listener, which tells them apart by view id.
    tvVerifyCode.setOnClickListener(onSingleClickListener);
    countDownView.setOnClickListener(onSingleClickListener);
    verifyCodeView.setOnVerifyCodeChangeListener(this);
    // Tracks each time the code input gains focus; losing focus is ignored.
    verifyCodeView.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        LoginAnalytics.trackEmailOtp("/buyer_member.member_email_otp.inputbox_click", source);
      }
    });
  }

  @Override
  protected void initData() {
    // With no arguments, email stays null and source keeps its default.
    Bundle args = getArguments();
    if (args != null) {
      email = args.getString("email");
      edmAbTest = args.getString("");
      edmIsChecked = args.getBoolean("");
      // A missing signUpFlag counts as false, which gives "signIn".
      source = args.getBoolean("signUpFlag", false) ? "signUp" : "signIn";
      tvSendAccount.setText(email);
    }
  }

  @Override
  protected VerifyEmailCodePresenter newPresenter(Bundle savedInstanceState) {
    return new VerifyEmailCodePresenter(this);
  }

  /**
   * The resend view asks for a new code; any other id returns before the tracking call.
   */
  private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {
    @Override
    public void onSingleClick(View v) {
      int id = v.getId();
      String utPageStr;
      if (id == R.id.tv_verify_code) {
        mPresenter.verifyCode(isEmailOtpAutoFill);
        utPageStr = "/buyer_member.member_email_otp.next_button_click";
      } else if (id == R.id.count_down_view) {
        // Passes null to sendEmailCode, which is the same call the resend dialog's confirm button
        // makes.
        mPresenter.sendEmailCode(null);
        utPageStr = "/buyer_member.member_email_otp.not_get_code_click";
      } else {
        return;
      }
      LoginAnalytics.trackEmailOtp(utPageStr, source);
    }
  };

  @Override
  public void onVerifyCodeChange(int count) {
    // Reaching six digits submits the code at once. Any other count, such as 5 after a deletion,
    // hides the error shown earlier.
    if (count == 6) {
      mPresenter.verifyCode(isEmailOtpAutoFill);
      LoginAnalytics.trackEmailOtp("/buyer_member.member_email_otp.next_button_click", source);
    } else {
      clearInvalidVerifyCodeError();
    }
  }

  /**
   * Must be called before verification to have any effect, because the flag is read on each
   * verify.
   */
  public void setEmailOtpAutoFill(boolean isEmailOtpAutoFill) {
    this.isEmailOtpAutoFill = isEmailOtpAutoFill;
  }


  @Override
  public String getEdmAbTest() {
    return edmAbTest;
  }

  @Override
  public boolean getEdmIsChecked() {
    return edmIsChecked;
  }

  @Override
  public String getInputAccount() {
    return email;
  }

  @Override
  public String getInputCode() {
    // The presenter reads the entered code from here when it verifies.
    return verifyCodeView.getVerifyCode();
  }

  @Override
  public void showInvalidVerifyCode(int messageId) {
    // Shows the label, then highlights the code input, which stays marked until
    // clearInvalidVerifyCodeError runs.
    tvLabelText.setText(messageId);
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
  public void showVerifyCodeFailed(String code, String message) {
    tvLabelText.setText(message);
    tvLabelText.setVisibility(View.VISIBLE);
    verifyCodeView.markErrorStatus();
  }

  @Override
  public void showRequestCodeSuccess() {
    // State 1 is set on the CountDownView after a code is sent.
    countDownView.setState(1);
  }

  @Override
  public void showRequestCodeFailed(String code, String message) {
    // Failures to send a code show in the same label and error style as a wrong code.
    showVerifyCodeFailed(code, message);
  }

  public VerifyCodeView getVerifyCodeView() {
    return verifyCodeView;
  }

  public void showLoginDirectlyDialog(String email) {
    // With a null or empty email, no dialog is built and no exposure event is sent.
    if (TextUtils.isEmpty(email)) {
      return;
    }
    UtEventHelper.sendExposureEvent(
        "member_email_otp",
        "/buyer_member.member_email_otp.login_popup_on_otp_exposure",
        "a2a4p.member_email_otp.login_popup_on_otp",
        "signUp",
        LoginAnalytics.buildBaseParams());
    LazDialog.Builder builder = new LazDialog.Builder();
    builder.setTitle(getString(R.string.arise_login_sign_up_email_register_direct_login_title));
    builder.setMessage(getString(R.string.arise_login_sign_up_email_register_direct_login_message));
    // The dialog can't be dismissed from outside, so the user has to press one of its two buttons.
    builder.setCancelable(false);
    // The language tag chooses the layout. This branch puts cancel on the left and login on the
    // right in a row; the other branch stacks them, with the login action on the left and cancel
    // on the right.
    if ("".equals(I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag())) {
      builder.setLeftButtonText(getString(R.string.arise_login_dialog_resend_cancel));
      builder.setLeftCallback(new d_2());
      builder.setRightButtonText(getString(R.string.arise_login_log_in));
      // Passes the fragment and email so that the static handler can reach the presenter.
      builder.setRightCallback((v, dialog) -> onLoginDirectlyLoginClick(this, email, v, dialog));
      builder.setButtonOrientation(LinearLayout.HORIZONTAL);
    } else {
      builder.setRightButtonText(getString(R.string.arise_login_dialog_resend_cancel));
      builder.setRightCallback((v, dialog) -> onLoginDirectlyNoClick(v, dialog));
      builder.setLeftButtonText(getString(R.string.arise_login_log_in));
      builder.setLeftCallback(new com.alibaba.ut.abtest.internal.bucketing.d_2(this, email));
      builder.setButtonOrientation(LinearLayout.VERTICAL);
    }
    LazDialog dialog = builder.create(getContext());
    dialog.show();
  }

  /**
   * Static so it can be used as a method-reference style callback; it tracks the click, then
   * closes the dialog.
   */
  public static void onLoginDirectlyNoClick(View v, LazDialog dialog) {
    UtEventHelper.sendClickEvent(
        "member_email_otp",
        "/buyer_member.member_email_otp.login_popup_on_otp_no_click",
        "a2a4p.member_email_otp.login_popup_on_otp.no_clk",
        "signUp",
        LoginAnalytics.buildBaseParams());
    dialog.dismiss();
  }

  /**
   * Dismisses the dialog before asking the presenter to turn the sign-up into a login for the
   * given email.
   */
  public static void onLoginDirectlyLoginClick(VerifyEmailCodeFragment fragment, String email, View v, LazDialog dialog) {
    UtEventHelper.sendClickEvent(
        "member_email_otp",
        "/buyer_member.member_email_otp.login_popup_on_otp_login_click",
        "a2a4p.member_email_otp.login_popup_on_otp.login_clk",
        "signUp",
        LoginAnalytics.buildBaseParams());
    dialog.dismiss();
    fragment.mPresenter.registerConvertLogin2(email);
  }

  private void showResendDialog() {
    // Dimensions are set up with the context before the dialog is built.
    ChameleonDimens.init(context);
    AuthDialogs.showConfirmDialog(
        context,
        getString(R.string.arise_login_dialog_resend_title),
        email,
        Boolean.TRUE,
        getString(R.string.arise_login_dialog_resend_email),
        getString(R.string.arise_login_dialog_resend_cancel),
        (v, dialog) -> {
          if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
          }
          // The dialog is dismissed first, then a new code is requested and the send is tracked.
          mPresenter.sendEmailCode(null);
          LoginAnalytics.trackEmailOtp("/buyer_member.member_email_otp.resend_popup_send_button_click", source);
        },
        (v, dialog) -> {
          if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
          }
          LoginAnalytics.trackEmailOtp("/buyer_member.member_email_otp.resend_popup_cancel_button_click", source);
        }
    );
    // The exposure event is sent after the dialog is requested.
    UtEventHelper.sendExposureEvent(
        "member_email_otp",
        "/buyer_member.member_email_otp.resend_popup_exposure",
        UtEventHelper.buildPageTracking("member_email_otp"),
        source,
        LoginAnalytics.buildBaseParams());
  }
}
