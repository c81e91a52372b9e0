/*
 * Requests a new layout pass on the given view once the animation it listens to ends, so the view
 * is measured again in its final state.
 */
package com.zalnotra.android.chameleon.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RequestLayoutOnAnimEnd extends AnimatorListenerAdapter {
  final View view;

  @Override
  public final void onAnimationEnd(Animator animation) {
    // 动画结束时触发一次布局
    view.requestLayout();
  }

  RequestLayoutOnAnimEnd(View v) {
    super();
    view = v;
  }
}
