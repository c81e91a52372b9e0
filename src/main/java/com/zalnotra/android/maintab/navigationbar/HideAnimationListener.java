/*
 * Listener for the slide-out animation used by NavigationBarController.hide; it sets the tab
 * widget to GONE at both the start and the end of the animation.
 */
package com.zalnotra.android.maintab.navigationbar;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
  final NavigationBarController controller;

  HideAnimationListener(NavigationBarController controller) {
    this.controller = controller;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Reads the widget through the controller each time, and does nothing when the tab host has no
    // widget.
    if (NavigationBarController.getTabWidget(controller) != null) {
      NavigationBarController.getTabWidget(controller).setVisibility(View.GONE);
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (NavigationBarController.getTabWidget(controller) != null) {
      NavigationBarController.getTabWidget(controller).setVisibility(View.GONE);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
