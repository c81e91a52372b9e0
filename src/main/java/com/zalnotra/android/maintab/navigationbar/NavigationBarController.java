/*
 * Shows and hides the tab host's TabWidget, either instantly or with slide animations, depending
 * on an OrangeConfig flag read once per controller. hide and show cancel whatever animation is
 * running, then start their own only when the widget is not already at the target visibility. The
 * two listener classes set the final visibility when an animation starts and when it ends.
 */
package com.zalnotra.android.maintab.navigationbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabWidget;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.maintab.view.UTTabHost;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

public final class NavigationBarController {
  private final UTTabHost tabHost;
  private Animation showAnimation, hideAnimation;
  /**
   * Cached result of the config flag; it stays null until the first isAnimationClosed call.
   */
  @Nullable private Boolean animationClosed;

  public NavigationBarController(UTTabHost tabHost) {
    this.tabHost = tabHost;
  }

  static TabWidget getTabWidget(NavigationBarController controller) {
    return controller.tabHost.getTabWidget();
  }

  private boolean isAnimationClosed() {
    if (animationClosed == null) {
      String value = DEF_CLOSE_BOTTOM_ANIMATION;
      try {
        value = OrangeConfig.getInstance().getConfig(
            "zaldelio_home_config",
            KEY_CLOSE_BOTTOM_ANIMATION,
            DEF_CLOSE_BOTTOM_ANIMATION);
      } catch (Throwable e) {
        AppLogger.error("maintab_utils", "closeBottomAnimation, e = ", e);
      }
      a_2.n("maintab_utils", "closeBottomAnimation, isClosed = " + value);
      // Only the value "1" turns animations off. The default "0", any other value, or a failed
      // config read keeps them on. The result is cached, so later config changes are not seen by
      // this controller.
      animationClosed = "1".equals(value);
    }
    return animationClosed;
  }

  public final void hide() {
    if (isAnimationClosed()) {
      a_2.n("MainTabContainer", "hide()");
      setTabWidgetVisibility(View.GONE);
      return;
    }

    // Each animation and its listener are loaded lazily once and reused on every later call.
    if (hideAnimation == null) {
      hideAnimation = AnimationUtils.loadAnimation(tabHost.getContext(), R.anim.slide_out_bottom);
      hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }
    Animation hideAnimation2 = hideAnimation;
    // Both animations are cancelled before the new one starts, whichever of them was running.
    if (showAnimation != null) {
      showAnimation.cancel();
    }

    if (hideAnimation != null) {
      hideAnimation.cancel();
    }
    final View tabWidget = tabHost.getTabWidget();
    // A widget that is already GONE is left alone, so repeated hide calls do not replay the
    // animation.
    if (tabWidget != null && hideAnimation2 != null &&
        tabWidget.getVisibility() != View.GONE) {
      tabWidget.startAnimation(hideAnimation2);
    }
  }

  /**
   * Sets the visibility directly with no animation; a missing tab widget is ignored.
   */
  public final void setTabWidgetVisibility(int visibility) {
    if (isAnimationClosed()) {
      a_2.n("MainTabContainer", "setVisibility = " + visibility);
    }
    final View v = tabHost.getTabWidget();
    if (v != null) {
      v.setVisibility(visibility);
    }
  }

  public final void show() {
    if (isAnimationClosed()) {
      a_2.n("MainTabContainer", "show()");
      setTabWidgetVisibility(View.VISIBLE);
      return;
    }

    if (showAnimation == null) {
      showAnimation = AnimationUtils.loadAnimation(tabHost.getContext(), R.anim.slide_in_bottom);
      showAnimation.setAnimationListener(new ShowAnimationListener(this));
    }
    Animation showAnimation2 = showAnimation;
    if (showAnimation != null) {
      showAnimation.cancel();
    }
    if (hideAnimation != null) {
      hideAnimation.cancel();
    }
    final View tabWidget = tabHost.getTabWidget();
    if (tabWidget != null && showAnimation2 != null &&
        tabWidget.getVisibility() != View.VISIBLE) {
      tabWidget.startAnimation(showAnimation2);
    }
  }

  static final String KEY_CLOSE_BOTTOM_ANIMATION = "close_bottom_bar_animation";
  static final String DEF_CLOSE_BOTTOM_ANIMATION = "0";
}
