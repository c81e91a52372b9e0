/*
 * Counts down a fixed duration from the DSL, renders each tick into a text template from data as
 * whole seconds, and performs the DSL action when finished. startCountdown shows the first value,
 * replaces any earlier timer, and starts a WeakCountDownTimer either at once or after the DSL
 * delay. cancelTimers stops the timer and drops any pending delayed start. A pause cancels the
 * countdown, a resume restarts it from the full duration, and a "cancel" enabled state stops it.
 */
package com.zalnotra.android.xrender.component;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.countdown.WeakCountDownTimer;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

final class TextCountdownComponent extends TextComponent implements WeakCountDownTimer.CountDownListener {

  @Nullable
  private WeakCountDownTimer timer;

  /**
   * Pending runnable that starts the timer after the delay, kept so cancelTimers can remove it.
   */
  @Nullable
  private Runnable delayedStarter;

  /**
   * Template from data; onTick passes it the seconds as a long.
   */
  private String textFormat;

  public TextCountdownComponent(InstanceContext instanceContext, ComponentDsl componentDsl,
      @Nullable BaseComponent parentComponent) {
    super(instanceContext, componentDsl, parentComponent);
  }

  private void cancelTimers() {
    // The cancelled timer stays in the field until startCountdown replaces it.
    if (timer != null) {
      timer.cancel();
    }

    if (delayedStarter != null) {
      textView.removeCallbacks(delayedStarter);
      delayedStarter = null;
    }
  }

  @Override
  public final boolean setEnabledState(@NonNull Object value) {
    // The string "cancel" stops both timers and reports the state as handled; any other value goes
    // to the parent.
    if ("cancel".equals(value)) {
      cancelTimers();

      return true;
    }

    return super.setEnabledState(value);
  }

  private void startCountdown() {
    // There is no countdown without a positive duration and a non-empty template; the text is then
    // left as it was.
    if (componentDsl.duration <= 0) {
      return;
    }

    final String text = getDataString(componentDsl.text);
    if (TextUtils.isEmpty(text)) {
      return;
    }

    // duration is treated as milliseconds and is shown right away through onTick, before any timer
    // runs.
    long startMillis = componentDsl.duration;
    textFormat = text;
    onTick(startMillis);
    // Earlier timers are stopped before the new one is stored, so a rebind or a resume never
    // leaves two timers writing the text.
    cancelTimers();

    timer = new WeakCountDownTimer(startMillis, this);
    if (componentDsl.delay > 0) {
      Runnable starter = new Runnable() {
        @Override
        public final void run() {
          // Reads the field when it runs. cancelTimers removes this runnable, so it never starts a
          // cancelled countdown.
          timer.start();
          delayedStarter = null;
        }
      };
      textView.postDelayed(starter, componentDsl.delay);
      delayedStarter = starter;
    } else {
      timer.start();
    }
  }

  @Override
  protected final void bindText() {
    startCountdown();

    dispatchEvent(componentDsl.path);
  }

  private boolean paused = false;

  @Override
  protected final void onResume() {
    super.onResume();

    if (!paused) {
      return;
    }

    // A resume restarts from the full duration, not from the time that was left at the pause.
    startCountdown();

    paused = false;
  }

  @Override
  protected final void onPause() {
    super.onPause();

    if (paused) {
      return;
    }

    cancelTimers();

    paused = true;
  }

  @Override
  public final void unbind() {
    super.unbind();

    cancelTimers();
  }

  @Override
  public final void onTick(long remainingMillis) {
    if ( TextUtils.isEmpty(textFormat) ) {

      textView.setText("");

    } else {

      // Rounds to the nearest second, so 4600 ms shows 5 and 1499 ms shows 1; with the template
      // Skip %d, the first reads Skip 5.
      final long seconds = Math.round(remainingMillis / 1000.0f);
      try {
        // A template whose specifier does not accept a long throws, and the previous text stays.
        final String reformatText = String.format(textFormat, seconds);
        textView.setText(reformatText);
      } catch (Exception ignore) {}

    }
  }

  @Override
  public final void onFinish() {
    // Renders the zero state before the action runs.
    onTick(0);

    performAction(componentDsl.action);
  }

}
