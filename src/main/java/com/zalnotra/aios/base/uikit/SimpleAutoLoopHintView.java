/*
 * Text switcher that cycles through the hints in a HintData on a main-thread Handler timer,
 * sliding each new hint up into place. setHintData stores the data, resets the index and calls
 * startRolling. startRolling cancels any pending step, builds the slide animations once, shows the
 * current hint and schedules rollingRunnable. Each step advances the index with wrap-around,
 * updates the text and tag icon, then reschedules itself; detaching cancels the timer and
 * reattaching restarts it from the current index.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.search.HintData;
import com.zalnotra.aios.base.search.HintInfo;
import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.core.view.FontTextView;
import com.taobao.phenix.intf.Phenix;

public class SimpleAutoLoopHintView extends TextSwitcher {

  private HintInfo currentHintInfo;
  private HintData hintData;
  private int currentIndex;
  private String defaultHint;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private AnimationSet inAnimationSet, outAnimationSet;

  private final Runnable rollingRunnable = new Runnable() {
    @Override
    public void run() {
      advanceToNextHint(SimpleAutoLoopHintView.this);
      // The delay is read after advancing, so each hint stays visible for its own rollingInterval.
      handler.postDelayed(this, getRollingInterval());
    }
  };

  static void advanceToNextHint(SimpleAutoLoopHintView hintView) {
    if (hintView.hintData != null && hintView.hintData.result != null &&
        !hintView.hintData.result.isEmpty()) {
      int count = hintView.hintData.result.size();
      // Pre-increment, then wrap: with 3 hints and index 2, the index becomes 3 and wraps to 0.
      int nextIndex = ++hintView.currentIndex % count;
      hintView.currentIndex = nextIndex;
      HintInfo hintInfo = hintView.hintData.result.get(hintView.currentIndex);
      hintView.currentHintInfo = hintInfo;
      hintView.setText(hintInfo.getHintText());

      HintInfo.Icon tagIcon = hintView.getCurrentTagIcon();
      // An icon URL is fetched asynchronously and handed to a TagIconLoadListener; without one,
      // any drawable an earlier hint left on the shown view is cleared.
      if (tagIcon != null && !TextUtils.isEmpty(tagIcon.imgUrl)) {
        Phenix.instance().load(tagIcon.imgUrl).I(new TagIconLoadListener(hintView, tagIcon)).fetch();
      } else {
        // After setText, the switcher's current view is the one now showing the new text.
        TextView textView = (TextView) hintView.getCurrentView();
        textView.setCompoundDrawables(null, null, null, null);
        textView.setCompoundDrawablePadding(0);
      }
    }
  }

  /**
   * Only the first icon of the current hint's render style counts; a missing hint, style or icon
   * list returns null.
   */
  final HintInfo.Icon getCurrentTagIcon() {
    final HintInfo hintInfo = getCurrentHintInfo();
    if (hintInfo != null && hintInfo.renderStyle != null &&
        hintInfo.renderStyle.icon != null && !hintInfo.renderStyle.icon.isEmpty()) {
      return hintInfo.renderStyle.icon.get(0);
    }
    return null;
  }

  private long getRollingInterval() {
    if (currentHintInfo != null && currentHintInfo.rollingInterval > 0) {
      // The interval is in seconds, e.g. 5 gives 5000 ms; zero or negative falls back to 3000 ms.
      return currentHintInfo.rollingInterval * 1000L;
    }
    return 3000L;
  }

  public SimpleAutoLoopHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Builds the two views the switcher alternates between: single-line, 12dip text, vertically
    // centered.
    setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        FontTextView view = new FontTextView(getContext());
        view.setSingleLine();
        view.setTextColor(Color.parseColor("#858B9C"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(lp);
        return view;
      }
    });
  }

  public void startRolling() {
    AiosLog.debug("SimpleAutoLoopHintView", "stop: this = " + this);
    // Removing pending steps first keeps repeated calls from setHintData and onAttachedToWindow
    // from stacking several loops.
    handler.removeCallbacks(rollingRunnable);
    if (hintData != null && hintData.isValid()) {
      // The animations are built only once, so the travel height is fixed at the first call; if
      // the view is not measured yet, the adapted size for 36 is used.
      if (inAnimationSet == null) {
        inAnimationSet = new AnimationSet(true);
        outAnimationSet = new AnimationSet(true);
        int animatorHeight = Math.max(getMeasuredHeight(), ScreenUtils2.getAdaptDimensionPixelSize(getContext(), 36));

        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(
            TranslateAnimation.ABSOLUTE, 0.0F,
            TranslateAnimation.ABSOLUTE, 0.0F,
            TranslateAnimation.ABSOLUTE, animatorHeight,
            TranslateAnimation.ABSOLUTE, 0.0F);
        inAnimationSet.addAnimation(inAlphaAnimation);
        inAnimationSet.addAnimation(inTranslateAnimation);
        inAnimationSet.setDuration(500L);
        setInAnimation(inAnimationSet);

        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation outTranslateAnimation = new TranslateAnimation(
            TranslateAnimation.ABSOLUTE, 0.0F,
            TranslateAnimation.ABSOLUTE, 0.0F,
            TranslateAnimation.ABSOLUTE, 0.0F,
            TranslateAnimation.ABSOLUTE, -animatorHeight);
        outAnimationSet.addAnimation(outAlphaAnimation);
        outAnimationSet.addAnimation(outTranslateAnimation);
        outAnimationSet.setDuration(500L);
        setOutAnimation(outAnimationSet);
      }
      // currentIndex is 0 after setHintData, or the last shown index when rolling restarts on
      // reattach.
      HintInfo hintInfo = hintData.result.get(currentIndex);
      currentHintInfo = hintInfo;
      setText(hintInfo.getHintText());

      handler.postDelayed(rollingRunnable, getRollingInterval());
    } else {
      // Without valid data, the default hint is shown and no step is scheduled.
      setText(defaultHint);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (hintData != null && hintData.isValid()) {
      startRolling();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops the loop so the Handler no longer posts steps for a detached view.
    handler.removeCallbacks(rollingRunnable);
    super.onDetachedFromWindow();
  }

  public HintInfo getCurrentHintInfo() {
    return currentHintInfo;
  }

  public String getCurrentHintText() {
    return currentHintInfo != null ? currentHintInfo.getHintText() : "";
  }

  public HintData getHintData() {
    return hintData;
  }

  public void setDefaultHint(final String defaultHint) {
    this.defaultHint = defaultHint;
  }

  public void setHintData(final HintData hintData) {
    this.hintData = hintData;
    currentIndex = 0;
    AiosLog.debug("SimpleAutoLoopHintView", "setHintData: hintData = " + hintData + ", this = " + this);
    startRolling();
  }
}
