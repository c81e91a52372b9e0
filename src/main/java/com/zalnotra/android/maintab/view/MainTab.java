/*
 * Base for one bottom-bar tab. A subclass supplies the tag, the fragment name and the icon data.
 * Its initTabInfo, called from this constructor, fills tabInfo and calls setupTab to build the
 * TabSpec and the indicator view. The indicator's quantity view is tagged with the tab tag, so
 * each badge method can find it through tabHost.findViewWithTag and reshape it for one of four
 * styles, recorded in badgeType and badgeValue. Selecting and deselecting switch the glyph, the
 * title typeface and the Lottie state through applySelectedIcon and applyIcon.
 */
package com.zalnotra.android.maintab.view;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.DeviceLevelEvaluator;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lottie.LazLottieAnimationView;
import com.zalnotra.android.maintab.MainTabUtils;
import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.uiutils.ViewPool;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * maintab.
 */
public abstract class MainTab {

  /**
   * Badge style last applied: 3 for a count from setBadgeValue, 2 for a dot, 1 for the NEW label,
   * and 0 when the badge is hidden.
   */
  protected int badgeType = 0;

  protected SubTabInfo tabInfo;

  protected TabHost tabHost;

  protected TabWidget tabWidget;

  protected LinearLayout contentLayout;

  protected ViewGroup iconLayout;

  protected IconFontTextView iconFontView;

  protected LazLottieAnimationView lottieIconView;

  protected TUrlImageView dailyIconView;

  protected TUrlImageView fullIconView;

  protected FontTextView titleView;

  protected FontTextView freeShippingView;

  /**
   * Count last passed to setBadgeValue, stored as given, including zero or negative values; the
   * dot and NEW styles reset it to 0.
   */
  protected int badgeValue;

  protected boolean selected;

  /**
   * Created in setupTab; it stays null until a subclass's initTabInfo calls setupTab.
   */
  TabHost.TabSpec tabSpec;

  /**
   * Bounce animator for the NEW badge. startBubbleAnimation creates it lazily, and
   * cancelBubbleAnimation sets it back to null, so the next show builds a fresh one.
   */
  ObjectAnimator bubbleAnimator;

  public MainTab(UTTabHost tabHost, TabWidget tabWidget) {
    this.tabHost = tabHost;
    this.tabWidget = tabWidget;

    // This call runs before the subclass's own field initializers. An initTabInfo override
    // therefore sees its own fields at default values, and anything it assigns to an initialized
    // field is overwritten afterwards.
    initTabInfo();
  }

  @NonNull
  public SubTabInfo getSubTabInfo() {
    return tabInfo;
  }

  @NonNull
  public TabHost.TabSpec getSpec() {
    return tabSpec;
  }

  protected abstract void initTabInfo();

  protected abstract String getTabTag();

  public abstract String getFragmentName();

  protected final void setContentVisibility(int visibility) {
    contentLayout.setVisibility(visibility);
  }

  /**
   * Must run after tabInfo is set, because it reads the title, icon and tag. The indicator view
   * comes from ViewPool and is attached to the spec at the end. A tag with no case in the switch,
   * such as SHOPSTREET, gets no Lottie animation.
   */
  protected final void setupTab() {
    // Create the tabSpec based on tab's tag.
    tabSpec = tabHost.newTabSpec(getTabTag());

    View tabIndicator = ViewPool.getInstance()
      .obtainView(tabHost.getContext(), R.layout.tab_indicator, tabWidget, false);

    contentLayout = (LinearLayout) tabIndicator.findViewById(R.id.tab_layout);
    iconLayout = (ViewGroup) tabIndicator.findViewById(R.id.tab_icon_layout);
    ViewGroup iconLayout2 = (ViewGroup) tabIndicator.findViewById(R.id.tab_icon_layout2);

    titleView = (FontTextView) tabIndicator.findViewById(R.id.title);
    titleView.setAllCaps(false);
    titleView.setText(tabInfo.title);
    freeShippingView = (FontTextView) tabIndicator.findViewById(R.id.freeshipping);
    freeShippingView.setAllCaps(false);
    iconFontView = (IconFontTextView) tabIndicator.findViewById(R.id.icon);
    lottieIconView = (LazLottieAnimationView) tabIndicator.findViewById(R.id.icon_lottie_view);
    dailyIconView = (TUrlImageView) tabIndicator.findViewById(R.id.tab_daily_icon);

    fullIconView = tabIndicator.findViewById(R.id.full_icon);

    // Set main tab icon.
    if (!TextUtils.isEmpty(tabInfo.icon)) {
      iconFontView.setVisibility(View.VISIBLE);
      applyIcon();
    }

    switch (tabInfo.tag) {
      case "HOME":
        lottieIconView.setAnimation("tab/home.json");
        lottieIconView.setImageAssetsFolder("home_images");
        break;
      case "SEARCH":
        lottieIconView.setAnimation("tab/search.json");
        break;
      case "WISHLIST":
        lottieIconView.setAnimation("tab/wishlist.json");
        break;
      case "CART":
        lottieIconView.setAnimation("tab/cart.json");
        break;
      case "ACCOUNT":
        lottieIconView.setAnimation("tab/me.json");
        break;
    }
    tabSpec.setIndicator(tabIndicator);
    // Tagging the badge view with the tab tag is what lets setBadgeValue, updateBubble,
    // toggleBubble and showNewBadge find it later through tabHost.findViewWithTag; each of them
    // returns early when the lookup gives null.
    tabIndicator.findViewById(R.id.quantity).setTag(getTabTag());
    ViewUtils2.setNoRippleForeground(tabIndicator, true);
  }

  /**
   * Unselected look: the plain glyph, a Typeface.NORMAL title font, and the Lottie icon stopped on
   * progress 0. Nothing changes when tabInfo.icon is empty.
   */
  protected final void applyIcon() {
    if (!TextUtils.isEmpty(tabInfo.icon)) {
      iconFontView.setText(tabInfo.icon);
      titleView.setTypeface(
          FontHelper2.loadTypeface(titleView.getContext(), Typeface.NORMAL, null));
      lottieIconView.cancelAnimation();
      lottieIconView.setProgress(0);
    }
  }

  /**
   * Selected look: the selected glyph, a different title typeface, and the Lottie icon started.
   * Nothing changes when iconSelected is empty.
   */
  protected void applySelectedIcon() {
    if (!TextUtils.isEmpty(tabInfo.iconSelected)) {
      iconFontView.setText(tabInfo.iconSelected);
      titleView.setTypeface(
          FontHelper2.loadTypeface(titleView.getContext(), 2, null));
      lottieIconView.playAnimation();
    }
  }

  public void setIntentContent() {
    // The content is set only when tabInfo carries an intent; otherwise the spec is left
    // untouched.
    if (tabInfo.intent != null) {
      tabSpec.setContent(tabInfo.intent);
    }
  }

  public void setSelect() {
    selected = true;
    applySelectedIcon();
  }

  public void deselect() {
    selected = false;
    applyIcon();
  }

  public boolean getSelectFlag() {
    return this.selected;
  }

  /**
   * Set the right corner badge value.
   *
   * @param badgeValue the badge value
   */
  public final void setBadgeValue(int badgeValue) {
    TextView bubbleText = (TextView) tabHost.findViewWithTag(getTabTag());
    if (bubbleText == null) {
      return;
    }
    // The badge is reshaped to the count shape: 15dp high, as wide as its text, with 4dp side
    // padding. This matters because a dot or NEW call may have left it as a 9dp square or a 12dp
    // label.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleText.getLayoutParams();
    params.height = getDimenPixels(R.dimen.laz_ui_adapt_15dp);
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    bubbleText.setLayoutParams(params);
    bubbleText.setPadding(getDimenPixels(R.dimen.laz_ui_adapt_4dp),
                      0, getDimenPixels(R.dimen.laz_ui_adapt_4dp),
                      0);
    // The text is capped at two digits: 150 shows "99+" and 42 shows "42". Zero or a negative
    // value hides the badge.
    if (badgeValue > 0) {
      bubbleText.setText(badgeValue > 99 ? "99+" : String.valueOf(badgeValue));
      bubbleText.setVisibility(View.VISIBLE);
      badgeType = 3;
    } else {
      bubbleText.setVisibility(View.GONE);
      badgeType = 0;
    }
    this.badgeValue = badgeValue;
    // A NEW-badge bounce still running is stopped, because the badge now shows a count.
    cancelBubbleAnimation();
  }

  /**
   * Called by the count path, the dot path and the NEW-hide path, so switching to any of those
   * styles ends a running bounce. Clearing the field also makes StartAnimationTask skip a start
   * that was posted but has not run yet.
   */
  private void cancelBubbleAnimation() {
    try {
      // cancel bubble animation
      if (bubbleAnimator != null) {
        bubbleAnimator.cancel();
        bubbleAnimator = null;
      }
    } catch (Exception tr) {
      // silent
    }
  }

  private int getDimenPixels(int dimen) {
    // Falls back to 0 pixels, with an error log, when the host or its context is missing, so badge
    // sizing degrades to zero instead of throwing.
    if (tabHost != null && tabHost.getContext() != null) {
      return tabHost.getContext().getResources().
          getDimensionPixelSize(dimen);
    }
    AppLogger.e("MainTab", "get pix size from dimen resource fail!");
    return 0;
  }

  /**
   * Update the free shipping show on CA tab
   *
   * @param isFree
   */
  public final void updateFreeShipping(boolean isFree) {
    // Only the CART tag is handled; any other tab ignores the call. The cast to CartTab below
    // relies on that tag belonging to a CartTab.
    if ("CART".equals(getTabTag())) {
      if (isFree) {
        freeShippingView.setVisibility(View.VISIBLE);
        freeShippingView.setTextColor(Color.parseColor("#FF24C393"));
        freeShippingView.setText(R.string.tab_cart_freeshipping);
        freeShippingView.setTypeface(
            FontHelper2.loadTypeface(lottieIconView.getContext(), 2, null));
        lottieIconView.playAnimation();
        // Plays the cart Lottie, and ResetAnimationTask stops it and rewinds it to progress 0
        // after 2000 ms.
        lottieIconView.postDelayed(new ResetAnimationTask((CartTab) this), 2000);
      } else {
        freeShippingView.setVisibility(View.GONE);
        freeShippingView.setText("");
      }
    }
  }

  /**
   * Update im unread message bubble
   *
   * @param numMsg
   * @param flag
   */
  public final void updateBubble(int numMsg, int flag) {
    TextView bubbleText = (TextView) tabHost.findViewWithTag(getTabTag());
    if (bubbleText == null) {
      return;
    }
    // abValue is set to "b" just below, so the check at the next condition is false and control
    // falls through to setDotBubble for any flag.
    if (flag != 0) {
      String abValue = "b";
      AppLogger.log("MainTab_",
                  "imBubble---abValue:" + abValue + "---count:" + numMsg + "---tag:"
                      + getTabTag() + "---bubble:" + bubbleText);
      if (!TextUtils.equals("b", abValue)) {
        if (TextUtils.equals("c", abValue)) {
          FrameLayout.LayoutParams params =
              (FrameLayout.LayoutParams) bubbleText.getLayoutParams();
          params.height = getDimenPixels(R.dimen.laz_ui_adapt_15dp);
          params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
          bubbleText.setLayoutParams(params);
          bubbleText.setPadding(
              getDimenPixels(R.dimen.laz_ui_adapt_4dp),
              0,
              getDimenPixels(R.dimen.laz_ui_adapt_4dp),
              0);
          if (numMsg > 0) {
            bubbleText.setText(numMsg > 99 ? "99+" : String.valueOf(numMsg));
            bubbleText.setVisibility(View.VISIBLE);
            badgeType = 3;
          } else {
            bubbleText.setVisibility(View.GONE);
            badgeType = 0;
          }
          badgeValue = numMsg;
          cancelBubbleAnimation();
          return;
        }
        FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams) bubbleText.getLayoutParams();
        params.height = getDimenPixels(R.dimen.laz_ui_adapt_9dp);
        params.width = getDimenPixels(R.dimen.laz_ui_adapt_9dp);
        bubbleText.setLayoutParams(params);
        bubbleText.setPadding(0, 0, 0, 0);
        bubbleText.setVisibility(View.GONE);
        badgeType = 0;
        badgeValue = 0;
        cancelBubbleAnimation();
        return;
      }
    }
    // Reached for every call, so unread messages show as a dot and the count itself is discarded.
    setDotBubble(bubbleText, numMsg);
  }

  /**
   * Dot badge: a 9dp square with no padding. It is visible with type 2 only when numMsg is
   * positive, and hidden with type 0 otherwise; badgeValue is always reset to 0.
   */
  private void setDotBubble(TextView bubbleText, int numMsg) {
    FrameLayout.LayoutParams params =
        (FrameLayout.LayoutParams) bubbleText.getLayoutParams();
    params.height = getDimenPixels(R.dimen.laz_ui_adapt_9dp);
    params.width = getDimenPixels(R.dimen.laz_ui_adapt_9dp);
    bubbleText.setLayoutParams(params);
    bubbleText.setPadding(0, 0, 0, 0);
    bubbleText.setVisibility(numMsg > 0 ? View.VISIBLE : View.GONE);
    badgeType = numMsg > 0 ? 2 : 0;
    badgeValue = 0;
    cancelBubbleAnimation();
  }

  /**
   * 更新蓝点状态
   *
   * @param show
   */
  public final void toggleBubble(boolean show) {
    TextView bubbleText = (TextView) tabHost.findViewWithTag(getTabTag());
    // The log is written before the null check, so a missing badge view still leaves a trace.
    AppLogger.log("MainTab_",
                "toggleBubble---isShow:" + show + "---tag:" + getTabTag() + "---bubble:" + bubbleText);
    if (bubbleText == null) {
      return;
    }
    // Same 9dp dot shape as setDotBubble, but driven by a boolean instead of a count.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleText.getLayoutParams();
    params.height = getDimenPixels(R.dimen.laz_ui_adapt_9dp);
    params.width = getDimenPixels(R.dimen.laz_ui_adapt_9dp);
    bubbleText.setLayoutParams(params);
    bubbleText.setPadding(0, 0, 0, 0);
    bubbleText.setVisibility(show ? View.VISIBLE : View.GONE);
    badgeType = show ? 2 : 0;
    badgeValue = 0;
    cancelBubbleAnimation();
  }

  /**
   * 更新NEW标示状态
   *
   * @param show
   */
  public final void showNewBadge(boolean show) {
    FontTextView bubbleText = (FontTextView) tabHost.findViewWithTag(getTabTag());
    if (bubbleText == null) {
      return;
    }
    // NEW label shape: 12dp high, width wrapping the text, 4dp side padding.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleText.getLayoutParams();
    params.height = getDimenPixels(R.dimen.laz_ui_adapt_12dp);
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    bubbleText.setPadding(getDimenPixels(R.dimen.laz_ui_adapt_4dp),
                      0, getDimenPixels(R.dimen.laz_ui_adapt_4dp),
                      0);
    bubbleText.setText("NEW");
    bubbleText.setVisibility(show ? View.VISIBLE : View.GONE);
    badgeType = show ? 1 : 0;
    badgeValue = 0;
    if(show) {
      // UT
      UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("store_street_new_prompt_show");
      builder.setEventPage("page_home");
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      int level = DeviceLevelEvaluator.getDeviceLevel();
      boolean useAnim = true;
      // The bounce is skipped only when all of these hold: getThirdLauncher is true, startupCount
      // is 0, the device level is -2 or 2, and mainActivityTime is unset or at most 5000 ms before
      // uptime. For example, mainActivityTime 10000 and uptime 14000 give 4000, so there is no
      // bounce; uptime 16000 gives 6000, so the bounce runs.
      if(LazGlobal.getGlobleExpe().getThirdLauncher() && LazGlobal.startupCount == 0 && (level == -2 || level == 2)){
        if(LazGlobal.mainActivityTime <= 0 || (SystemClock.uptimeMillis() - LazGlobal.mainActivityTime) <= 5000L) {
          useAnim = false;
        }
      }
      if(useAnim) {
        startBubbleAnimation(bubbleText);
      }
    } else {
      cancelBubbleAnimation();
    }
  }

  /**
   * An existing animator is reused. The start is posted to the view's message queue, and
   * StartAnimationTask re-reads the field because cancelBubbleAnimation may clear it first.
   * Exceptions are swallowed, so a badge update never throws from here.
   */
  private void startBubbleAnimation(FontTextView bubbleText) {
    try {
      if (bubbleAnimator == null) {
        bubbleAnimator = MainTabUtils.createBounceAnimator(bubbleText);
      }
      bubbleText.post(new StartAnimationTask(this));
    } catch (Exception tr) {
      // silent
    }
  }

  /**
   * Set the tip text of the tab.
   * @param tipText
   */
  public void setTipText(String tipText) {
    // Shares freeShippingView with updateFreeShipping: a tip replaces the free-shipping text, and
    // an empty or null tip hides the view.
    if (freeShippingView != null) {
      if (TextUtils.isEmpty(tipText)) {
        freeShippingView.setVisibility(View.GONE);
      } else {
        freeShippingView.setVisibility(View.VISIBLE);
        freeShippingView.setText(tipText);
      }
    }
  }

  public int getCurrentBadgeType() {
    return badgeType;
  }

  public int getCurrentBadgeValue() {
    return badgeValue;
  }
}
