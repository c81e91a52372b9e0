/*
 * Shows either the end date or a running HH:MM:SS countdown for a start/end window that is read
 * from component data as epoch milliseconds. bindText parses the window. When the current time
 * lies inside it, bindText calls updateCountdown, which shows the date text when at least maxDays
 * remain and otherwise starts a WeakCountDownTimer whose onTick writes the text. Outside the
 * window, onFinish runs at once. onPause cancels the timer and onResume recomputes the display;
 * the paused flag makes repeated calls do nothing.
 */
package com.zalnotra.android.xrender.component;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.d0;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.countdown.WeakCountDownTimer;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Text component that shows the end date, or an HH:MM:SS countdown once the end time
 * is within the configured maximum number of days.
 */
public final class DateCountdownComponent extends TextComponent implements WeakCountDownTimer.CountDownListener {

  @Nullable
  private WeakCountDownTimer timer;

  /**
   * Epoch milliseconds parsed in bindText; a missing or unparsable value stays 0.
   */
  private long startMillis, endMillis;

  /**
   * Always at least 1; set in bindText.
   */
  private int maxDays;

  /**
   * Prefix for the countdown text, read again each time a countdown starts.
   */
  private String prefixText;

  /**
   * Created the first time a date is shown, then reused for later date displays of this component.
   */
  @Nullable
  private SimpleDateFormat dateFormat;

  /**
   * Values of 10 and above are written as their plain decimal string; smaller ones take the other
   * branch.
   */
  private static String padZero(int value) {
    return value < 10 ? d0.a("0", value) : String.valueOf(value);
  }

  @Override
  public final void onTick(long remainingMillis) {
    final StringBuilder builder = new StringBuilder();

    long timeLeft = remainingMillis;

    // Hours are not wrapped at 24, so 90061000 ms gives 25 h, 1 min and 1 s, and the text reads
    // 25:01:01.
    final int hours = (int) TimeUnit.MILLISECONDS.toHours(timeLeft);
    timeLeft -= TimeUnit.HOURS.toMillis(hours);

    final int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(timeLeft);
    timeLeft -= TimeUnit.MINUTES.toMillis(minutes);

    final int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(timeLeft);

    if (!TextUtils.isEmpty(prefixText)) {
      builder.append(prefixText);
    }

    builder.append(padZero(hours)).append(':') // HH:MM:SS
        .append(padZero(minutes)).append(':')
        .append(padZero(seconds));

    textView.setText(builder.toString());
  }

  @Override
  public final void onFinish() {
    // autoClose notifies the action adapter. A custom action, if present, is performed as well, so
    // both can happen.
    if ( componentDsl.autoClose ) {
      notifyActionAdapter();
    }

    ActionDsl action = componentDsl.action;
    if ( action != null && action.isCustomAction() ) {
      performAction(componentDsl.action);
    }
  }

  private void updateCountdown() {
    // With maxDays 3, for example, 5 days remaining shows the date and 2 days remaining starts the
    // countdown.
    final long displayThreshold = TimeUnit.DAYS.toMillis(maxDays);
    final long remaining = endMillis - System.currentTimeMillis();

    if ( remaining >= displayThreshold ) {
      // Date placeholder
      String dateString = getDataString(componentDsl.maxDayText);
      // A configured maxDayText wins. Otherwise the end date is formatted with maxDayFormat, which
      // defaults to dd MMM yyyy in the default locale.
      if ( TextUtils.isEmpty(dateString) ) {
        DateFormat formatter = dateFormat;
        if ( formatter == null ) {
          String formatStr = componentDsl.maxDayFormat;
          if ( TextUtils.isEmpty(formatStr) ) {
            formatStr = "dd MMM yyyy";
          }
          formatter = dateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());
        }

        dateString = formatter.format(new Date(endMillis));

        // maxDayPrefix is used only when it resolves to a non-empty string.
        final String prefix = getDataString(componentDsl.maxDayPrefix);
        if ( !TextUtils.isEmpty(prefix) ) {
          dateString = android.taobao.windvane.embed.a_2.a(prefix, dateString);
        }
      }

      // The date text is static. Nothing here schedules a recheck, so the switch to the countdown
      // only happens when updateCountdown runs again from bindText or onResume.
      textView.setText(dateString);

      return;
    }

    // now the remaining time < max days, display countdown.
    if ( timer != null ) {
      // Any running timer is cancelled first, so two timers never write the same view.
      timer.cancel();
      timer = null;
    }

    final long now = System.currentTimeMillis();
    prefixText = getDataString(componentDsl.minDayPrefix);

    // The timer is given the time left until endMillis, with this component as its listener.
    WeakCountDownTimer daysTimer = new WeakCountDownTimer(endMillis - now, this);
    daysTimer.start();
    timer = daysTimer;
  }

  public DateCountdownComponent(InstanceContext instanceContext, ComponentDsl componentDsl,
      @Nullable BaseComponent parentComponent) {
    super(instanceContext, componentDsl, parentComponent);
  }

  @Override
  protected final void bindText() {

    // Values below 1 are raised to 1 day.
    maxDays = Math.max(1, componentDsl.maxDay);

    final String startText = getDataString(componentDsl.startTime);
    final String endText = getDataString(componentDsl.endTime);

    long start = 0, end = 0;

    // Parse failures are swallowed and leave the value at 0.
    if ( !TextUtils.isEmpty(startText) ) {
      try {
        start = Long.parseLong(startText);
      } catch (Exception ignore) {}
    }
    startMillis = start;
    if ( !TextUtils.isEmpty(endText) ) {
      try {
        end = Long.parseLong(endText);
      } catch (Exception ignore) {}
    }
    endMillis = end;

    final long now = System.currentTimeMillis();

    // Both bounds are inclusive. If the end is 0 because it was not parsed, the window is never
    // entered and onFinish runs.
    final boolean started = now >= startMillis && now <= endMillis;

    if ( started ) {
      updateCountdown();

      // The path event is dispatched only inside the window.
      this.dispatchEvent(componentDsl.path);
    } else {
      // outside the start/end range
      onFinish();
    }

  }

  private boolean paused = false;

  @Override
  protected final void onResume() {
    super.onResume();

    // A refresh is needed only after a pause that actually took place.
    if ( !paused ) {
      return;
    }

    final long now = System.currentTimeMillis();
    final boolean started = now >= startMillis && now <= endMillis;
    // If the window closed during the pause, nothing is redrawn and onFinish is not called here.
    if ( started ) {
      updateCountdown();
    }

    paused = false;
  }

  @Override
  protected final void onPause() {
    super.onPause();

    // Repeated pauses are ignored.
    if ( paused ) {
      return;
    }

    if ( timer != null ) {
      timer.cancel();
      timer = null;
    }

    paused = true;
  }

  @Override
  public final void unbind() {
    super.unbind();

    if ( timer != null ) {
      timer.cancel();
      timer = null;
    }

    // Cleared so that a later bind starts unpaused.
    paused = false;
  }

}
