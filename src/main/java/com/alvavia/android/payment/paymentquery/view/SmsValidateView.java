/*
 * OTP entry panel for an SMS validation dialog, with a title, the target phone number, a code
 * field and a countdown/resend control. The constructor inflates a detached layout and registers
 * the panel as the code field's change listener. onCodeChange then fires the verify callback once
 * six digits are entered and clears any error for other lengths. The caller sets the callback,
 * shows errors through showCodeError after a failed check, and drives the countdown through its
 * setters.
 */
package com.alvavia.android.payment.paymentquery.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alvavia.android.payment.widget.CodeVerifyEditView;
import com.alvavia.android.payment.widget.CountDownView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class SmsValidateView extends View implements CodeVerifyEditView.OnCodeChangeListener {
  private OnVerifyCallback verifyCallback;

  private View contentView;
  private FontTextView titleView;
  private FontTextView phoneNumberView;
  private CodeVerifyEditView codeInputView;
  private CountDownView countDownView;

  private CountDownView.CountDownListener countDownListener;
  public interface OnVerifyCallback {
    void onCodeComplete();
  }

  /**
   * The listener goes straight to the countdown view, and the null result text starts the field
   * with no message.
   */
  public SmsValidateView(Context context, CountDownView.CountDownListener listener) {
    super(context);

    countDownListener = listener;
    LayoutInflater inflater = LayoutInflater.from(context);
    contentView = inflater.inflate(R.layout.dialog_sms_validate_view, null, false);
    titleView = contentView.findViewById(R.id.title_view);
    phoneNumberView = contentView.findViewById(R.id.phone_number_view);
    countDownView = contentView.findViewById(R.id.count_down_view);
    countDownView.addListener(countDownListener);
    ViewUtils2.setNoRippleForeground(countDownView, true);
    codeInputView = contentView.findViewById(R.id.otp_input_view);
    codeInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    codeInputView.setResultText(null);
    codeInputView.setCodeChangeListener(this);
  }

  /**
   * Exactly six characters trigger onCodeComplete, and any other length clears the result text and
   * error. Example: after showCodeError, deleting one digit leaves 5 and removes the error, and
   * retyping it reaches 6 and calls back without clearing. With no callback set, completion is
   * ignored.
   */
  @Override
  public final void onCodeChange(int currentLength) {
    if (currentLength == 6) {
      if (verifyCallback != null) {
        verifyCallback.onCodeComplete();
      }
    } else {
      clearCode();
    }
  }

  public final void clearCode() {
    codeInputView.setResultText("");
    codeInputView.clearCodeError();
  }

  public final void showCodeError() {
    codeInputView.setResultText(getContext().getResources().getString(R.string.otp_number_error_txt));
    codeInputView.showCodeError();
  }

  public View getContentView() {
    return contentView;
  }

  /**
   * Trims whitespace and returns an empty string, never null, when the field has no text object.
   */
  public String getSmsCode() {
    Editable editText = codeInputView.getText();
    return editText != null? editText.toString().trim() : "";
  }

  public void setCountDownEnd() {
    countDownView.setState(0);
  }

  public void setCountDownStart() {
    countDownView.setState(1);
  }

  public void setCountDownStartMs(int ms) {
    countDownView.setCountDownStartMs(ms);
  }

  public void setCountDownText(String countDownText) {
    countDownView.setCountDownText(countDownText);
  }

  public void setPhoneNumber(String phoneNumber) {
    phoneNumberView.setText(phoneNumber);
    phoneNumberView.setVisibility(TextUtils.isEmpty(phoneNumber)? View.GONE: View.VISIBLE);
  }

  /**
   * Resend taps are taken from the whole countdown view, whose ripple foreground was removed in
   * the constructor.
   */
  public void setResendClickListener(OnClickListener clickListener) {
    countDownView.setOnClickListener(clickListener);
  }

  public void setResendText(String resendText) {
    countDownView.setResendText(resendText);
  }

  public void setSmsCode(String smsCode) {
    codeInputView.setText(smsCode);
  }

  public void setSmsCodeOnFocusChangedListener(OnFocusChangeListener onFocusChangeListener) {
    codeInputView.setOnFocusChangeListener(onFocusChangeListener);
  }

  public void setTitle(String title) {
    titleView.setText(title);
    titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
  }

  public void setVerifyCallback(OnVerifyCallback callback) {
    verifyCallback = callback;
  }
}
