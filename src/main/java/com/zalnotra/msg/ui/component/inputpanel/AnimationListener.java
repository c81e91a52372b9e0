/*
 * No-op callbacks for the more icon's rotation animation; start, end and repeat notifications are
 * all ignored.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.view.animation.Animation;

final class AnimationListener implements Animation.AnimationListener {

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
