/*
 * Wraps a CodeEditText and a result TextView inflated from a layout. It relays code-length changes
 * and focus changes from the inner field to listeners registered on this view. The result line is
 * hidden whenever its text is empty; resultSticky decides whether the hidden line keeps its space
 * (INVISIBLE) or collapses (GONE). Error display is passed straight through to the inner field.
 */
package com.alvavia.android.payment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvavia.android.payment.PaymentStyleUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zaldelio.android.R;

public class CodeVerifyEditView extends LinearLayout implements CodeEditText.OnVerifyCodeChangeListener {

  protected Context context;
  protected TextView resultView;
  protected CodeEditText editView;

  private View.OnFocusChangeListener focusChangeListener;
  private OnCodeChangeListener codeChangeListener;

  private int resultTextSize;
  private int resultTextColor;
  protected boolean resultSticky;

  public CodeVerifyEditView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, -1);
    this.context = context;

    TypedArray a = context.obtainStyledAttributes(attrs, PaymentStyleUtils.verifyResultAttrs);
    resultTextColor = a.getColor(0, context.getResources().getColor(R.color.colour_promotion_info));
    resultSticky = a.getBoolean(2, false);
    // Read as a plain integer (default 11), not a dimension, then scaled by
    // ScreenUtils2.adaptWidthPx below.
    resultTextSize = a.getInteger(1, 11);
    a.recycle();

    View rootView = LayoutInflater.from(this.context).inflate(R.layout.widget_code_verify_edit_view, this, true);
    editView = (CodeEditText) rootView.findViewById(R.id.verify_code_view);
    resultView = (TextView) rootView.findViewById(R.id.result_view);

    resultView.setTextColor(resultTextColor);
    // The size is already converted to pixels, so it is applied with COMPLEX_UNIT_PX.
    resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.adaptWidthPx(getContext(), resultTextSize));
    resultView.setSingleLine(true);

    // Field initialisers run before this constructor body, so innerFocusListener is already
    // assigned here.
    editView.setOnFocusChangeListener(innerFocusListener);
    editView.setOnVerifyCodeChangeListener(this);
  }

  public final void clearCodeError(){
    editView.clearErrorStatus();
  }

  public final void showCodeError(){
    editView.showErrorStatus();
  }

  public Editable getText() {
    return editView.getText();
  }

  /**
   * Forwards the inner field's focus events to the listener stored by setOnFocusChangeListener;
   * the View passed on is the inner field, not this layout.
   */
  private OnFocusChangeListener innerFocusListener = new OnFocusChangeListener() {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
      if (CodeVerifyEditView.this.focusChangeListener != null) {
        CodeVerifyEditView.this.focusChangeListener.onFocusChange(v, hasFocus);
      }
    }
  };

  @Override
  public final void onVerifyCodeChange(int length) {
    if (codeChangeListener != null) {
      codeChangeListener.onCodeChange(length);
    }
  }

  public interface OnCodeChangeListener {
    void onCodeChange(int length);
  }

  public void setCodeChangeListener(OnCodeChangeListener onCodeChangeListener) {
    codeChangeListener = onCodeChangeListener;
  }

  public void setInputType(int type) {
    editView.setInputType(type);
  }

  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
    // Only stores the listener for the inner field's events and never registers it on this layout,
    // so focus changes of the layout itself are not reported.
    this.focusChangeListener = focusChangeListener;
  }

  public void setResultSticky(boolean resultSticky) {
    this.resultSticky = resultSticky;
    resultView.setVisibility(resultSticky ? View.INVISIBLE : View.GONE);
  }

  public void setResultText(CharSequence resultText) {
    // On empty text the old text stays in the view and is only hidden.
    if (TextUtils.isEmpty(resultText)) {
      resultView.setVisibility(resultSticky ? View.INVISIBLE : View.GONE);
    } else {
      resultView.setVisibility(View.VISIBLE);
      resultView.setText(resultText);
    }
  }

  public void setText(String text) {
    editView.setText(text);
  }
}
