/*
 * Drives a resend-code countdown. State 1 disables the view and starts a CountDownTicker that
 * shows the remaining seconds once per second. State 0 cancels any ticker, shows the resend text
 * in link colour and re-enables the view; the ticker switches to it when it finishes. The
 * constructor starts a countdown at once. Each ticker gets the view's own listener list rather
 * than a copy, so listeners added later still receive events from a running ticker.
 */
package com.alvavia.android.payment.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountDownView extends FontTextView {

  private String resendText;
  private String countDownText;
  /**
   * Default countdown length of 60 seconds; setCountDownStartMs only accepts values above 1000.
   */
  private int countDownStartMs = 60000;

  private ArrayList listeners;
  private CountDownTicker countDownTimer;

  public void setCountDownText(String text) {
    // Empty input is ignored and the previous format is kept.
    if(TextUtils.isEmpty(text)){
      return;
    }
    countDownText = android.taobao.windvane.embed.a_2.a(text, "");
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface State {}

  public void setState(@State int state) {
    // Only 0 and 1 are handled; any other value leaves the view unchanged.
    if (state == 0) {
      if (countDownTimer != null) {
        // Cancelled first so a running ticker cannot overwrite the resend text on its next tick.
        countDownTimer.cancel();
      }
      setText(resendText);
      setTextColor(getResources().getColor(R.color.colour_link_info));
      setEnabled(true);
      for (CountDownListener countDownListener : (ArrayList<CountDownListener>) listeners) {
        countDownListener.onTextChanged(resendText);
      }
    } else if (state == 1) {
      setEnabled(false);
      if (countDownTimer != null) {
        // Cancels any running ticker so two timers never update the view at once.
        countDownTimer.cancel();
      }
      // The ticker captures the current length and format, so later calls to setCountDownText or
      // setCountDownStartMs only apply to the next countdown.
      countDownTimer = new CountDownTicker(this, countDownStartMs, countDownText, listeners);
      countDownTimer.start();
    }
  }

  public CountDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
    listeners = new ArrayList();
    resendText = context.getResources().getString(R.string.otp_resend_hint);
    countDownText = context.getResources().getString(R.string.otp_resend_code_count_down);

    // Runs with the default length and the resource format, because the setters can only be called
    // after construction.
    setState(1);
  }

  public final void addListener(CountDownListener listener) {
    if (listener != null) {
      // Duplicates are skipped, so a listener is notified once per event.
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  private static final class CountDownTicker extends CountDownTimer {
    private final String tickFormat;
    private final int tickColor;
    @NonNull
    private final WeakReference<CountDownView> viewRef;
    private List<CountDownListener> listeners;

    CountDownTicker(CountDownView countDownView, long startMS, String text, ArrayList listeners) {
      super(startMS, 1000);
      viewRef = new WeakReference<>(countDownView);
      tickFormat = text;
      tickColor = countDownView.getResources().getColor(R.color.colour_secondary_info);
      this.listeners = listeners;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
      CountDownView countDownView = viewRef.get();
      if (countDownView != null) {
        // Integer division truncates, so 59500 ms shows 59 and anything under 1000 ms gives 0,
        // which ends the countdown early.
        long time = millisUntilFinished / 1000;
        if (time > 0) {
          // Locale.US keeps the formatted seconds in ASCII digits whatever the device locale is.
          String text = String.format(Locale.US, tickFormat, time);
          countDownView.setTextColor(tickColor);
          countDownView.setText(text);
          for (CountDownListener item : listeners) {
            item.onTextChanged(text);
          }
        } else {
          // Cancelling stops further timer callbacks before onFinish is called here directly.
          cancel();
          onFinish();
        }
      }
      // These onTick calls happen on every tick, even after the view has been collected.
      for (CountDownListener item : listeners) {
        item.onTick();
      }
    }

    @Override
    public final void onFinish() {
      CountDownView countDownView = viewRef.get();
      if (countDownView != null) {
        countDownView.setState(0);
      }
      for (CountDownListener item : listeners) {
        item.onFinish();
      }
    }
  }

  public void setCountDownStartMs(int countDownStartMs) {
    // Values of 1000 ms or less are ignored, keeping the previous length.
    if (countDownStartMs <= 1000) {
      return;
    }
    this.countDownStartMs = countDownStartMs;
  }

  public interface CountDownListener {
    void onTick();

    void onTextChanged(String text);

    void onFinish();
  }

  public void setResendText(String resendText) {
    if (TextUtils.isEmpty(resendText)) {
      return;
    }
    this.resendText = resendText;
  }
}
