/*
 * Marks a view gone once its animation finishes, so the hide slide plays fully before the view
 * leaves the layout; the start and repeat callbacks do nothing.
 */
package com.zalnotra.android.search.srp.floatball;

import android.view.View;
import android.view.animation.Animation;

/*package-local*/ final class HideOnAnimationEnd implements Animation.AnimationListener {

  final View view;

  HideOnAnimationEnd(View targetView) {
    view = targetView;
  }

  @Override
  public final void onAnimationStart(Animation animation) {

  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    view.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {

  }
}
