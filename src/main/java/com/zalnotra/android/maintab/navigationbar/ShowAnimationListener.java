/*
 * Listener for the slide-in animation used by NavigationBarController.show; it makes the tab
 * widget VISIBLE as the animation starts, so the slide can be seen, and again when it ends.
 */
package com.zalnotra.android.maintab.navigationbar;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
  final NavigationBarController controller;

  ShowAnimationListener(NavigationBarController controller) {
    this.controller = controller;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    View tabWidget = NavigationBarController.getTabWidget(controller);
    if (tabWidget != null) {
      tabWidget.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Null when the tab host has no widget, in which case nothing changes.
    View tabWidget = NavigationBarController.getTabWidget(controller);
    if (tabWidget != null) {
      tabWidget.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
