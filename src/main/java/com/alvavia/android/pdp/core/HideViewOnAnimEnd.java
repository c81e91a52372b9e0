package com.alvavia.android.pdp.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hides the review mask once the animation ends; 8 is View.GONE, so the mask also stops taking
 * space.
 */
final class HideViewOnAnimEnd extends AnimatorListenerAdapter {
  final MrvDetailView detailView;

  HideViewOnAnimEnd(MrvDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    this.detailView.reviewMaskView.setVisibility(8);
  }
}
