/*
 * Shows a number read from component data, formatted with a decimal pattern, an optional prefix
 * and suffix, and an optional format template, and can animate from a start value to an end value.
 * bindText works out both values, the prefix, the suffix and the DecimalFormat, and stores them in
 * fields that updateText reads on every frame, so bindText must run before any updateText call.
 * The animation runs at once or after a posted delay. The running animator and any pending delayed
 * runnable are kept so that unbind can cancel them.
 */
package com.zalnotra.android.xrender.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * A specialized text component for numbers, supporting animated value update
 * and a predefined format with prefix and suffix.
 */
final class AnimatedNumberComponent extends TextComponent {

  /**
   * Animator that is currently running, kept so unbind can cancel it; null when none has started
   * or after unbind.
   */
  @Nullable
  private ValueAnimator animator2;

  /**
   * Built in bindText before any updateText call. FLOOR rounding truncates extra digits, so
   * 1234.567 with the two-decimal pattern shows 1,234.56.
   */
  @NonNull
  private DecimalFormat decimalFormat;

  /**
   * Prefix resolved from data; updateText applies it only when it is non-empty.
   */
  @Nullable
  private String prefix;

  @Nullable
  private String suffix;

  @Override
  protected final void bindText() {

    // When a useText flag is configured and resolves true, the parent's plain text binding is
    // used, and number formatting, animation and the dispatchEvent call below are all skipped.
    final String useText = componentDsl.useText;
    if (!TextUtils.isEmpty(useText) && getBoolean(useText)) {
      super.bindText();
      return;
    }

    // Without an end value there is nothing to show, so the text is cleared and the method returns
    // before dispatching the path event.
    if (TextUtils.isEmpty(componentDsl.endValue)) {
      textView.setText("");
      return;
    }

    double from = com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.parseDoubleOrZero(getDataString(componentDsl.startValue));
    double to = com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils.parseDoubleOrZero(getDataString(componentDsl.endValue));
    I18NMgt instance = I18NMgt.getInstance(LazGlobal.application);
    // Depending on the environment country code, both values are scaled down by 100, so 12345
    // becomes 123.45 before formatting.
    if(!"".equals(instance.getENVCountry().getCode())){
      from=from/100.0d;
      to=to/100.0d;
    }
    // Final copies, so the delayed runnable can capture them.
    final double fromValue = from;
    final double toValue = to;

    String prefix = componentDsl.prefix;
    if ( !TextUtils.isEmpty(prefix) ) {
      prefix = getDataString(prefix);
      prefix = Pattern.compile("").matcher(prefix).replaceAll("");
    }
    this.prefix = prefix;

    String suffix = componentDsl.suffix;
    if ( !TextUtils.isEmpty(suffix) ) {
      suffix = getDataString(suffix);
      suffix = Pattern.compile("")
              .matcher(suffix)
              .replaceAll("");
    }
    this.suffix = suffix;

    // The pattern depends on simpleStyle and otherwise on the app's country code. The pattern
    // ',##0.00' keeps two decimals (123456 shows 123,456.00), while ',##0' drops them (123,456).
    String format;
    if (componentDsl.simpleStyle) {
      format = "";
    }else {
      String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
      if(!"".equals(country)&&!"".equals(country)){
        //显示123,456.00
        format = ",##0.00";
      }else {
        //默认展示123,456
        format = ",##0";
      }
    }

    decimalFormat = new DecimalFormat(format);
    decimalFormat.setRoundingMode(RoundingMode.FLOOR);

    // The animation runs only for a positive duration and two different ends; otherwise the end
    // value is shown at once.
    if ( componentDsl.duration > 0 && from != to ) {

      if ( componentDsl.delay > 0 ) {

        // Shows the start value during the delay, so the view is not blank.
        updateText(from);

        Runnable delayedAnimation = new Runnable() {
          @Override
          public final void run() {
            animateValue(fromValue, toValue);
            AnimatedNumberComponent.this.delayedAnimation = null;
          }
        };
        // Posted on the text view and remembered in the field, so unbind can remove it if the
        // delay has not yet passed; the runnable clears the field itself once it runs.
        textView.postDelayed(delayedAnimation, componentDsl.delay);
        this.delayedAnimation = delayedAnimation;

      } else {

        animateValue(from, to);

      }
    } else {
      updateText(to);
    }

    dispatchEvent(componentDsl.path);
  }

  @Override
  public final void unbind() {
    super.unbind();

    // Cancelling a ValueAnimator also calls onAnimationEnd, so the end listener still writes the
    // final value.
    if ( animator2 != null ) {
      animator2.cancel();
      animator2 = null;
    }

    if ( delayedAnimation != null ) {
      textView.removeCallbacks(delayedAnimation);
      delayedAnimation = null;
    }
  }

  @Nullable
  private Runnable delayedAnimation;

  /**
   * Builds the displayed string from the current DecimalFormat, prefix and suffix, then applies
   * the optional formatText template.
   */
  private void updateText(double value) {
    String valueText;

    // Simple style shows values of 1000 and above in thousands
    if ( componentDsl.simpleStyle && value >= 1000 ) {
      // For example, 2500 becomes 2.5 before formatting.
      double value2 = value / 1000;

      valueText = decimalFormat.format(value2);
      valueText = android.taobao.windvane.embed.a_2.a(valueText, "");

    } else {
      valueText = decimalFormat.format(value);
    }

    // Prefix and suffix are added only when non-empty; the suffix goes after the number.
    if ( !TextUtils.isEmpty(prefix) ) {
      valueText = android.taobao.windvane.cache.a_2.d(new StringBuilder(), prefix, valueText);
    }
    if ( !TextUtils.isEmpty(suffix) ) {
      valueText = com.ali.ha.fulltrace.a_2.a(valueText).append(suffix).toString();
    }

    final String formatText = getParsedString(componentDsl.formatText);

    // formatText receives the built string as its only argument. A bad template throws, the
    // exception is ignored, and the text is shown without the template.
    if ( !TextUtils.isEmpty(formatText) ) {
      try {
        valueText = String.format(formatText, valueText);
      } catch (Exception ignore) {}
    }

    textView.setText(valueText);
  }

  private void animateValue(double fromValue, final double toValue) {
    // Values are narrowed to float for the animator, so large numbers can lose precision during
    // the animation; the end listener then writes the exact double toValue.
    ValueAnimator animator = ValueAnimator.ofFloat((float) fromValue, (float) toValue);
    animator.setDuration(componentDsl.duration);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public final void onAnimationUpdate(ValueAnimator animation) {
        final double progress = (float) animation.getAnimatedValue();
        updateText(progress);
      }
    });
    animator.addListener( new AnimatorListenerAdapter() {
      @Override
      public final void onAnimationEnd(Animator animation) {
        updateText(toValue);
      }
    });
    animator.start();

    // Stored so unbind can cancel the animation.
    animator2 = animator;
  }

  public AnimatedNumberComponent(InstanceContext instanceContext, ComponentDsl componentDsl,
      @Nullable BaseComponent parentComponent) {
    super(instanceContext, componentDsl, parentComponent);
  }
}
