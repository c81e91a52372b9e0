package com.alvavia.android.pdp.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Shows the review mask once the animation ends; 0 is View.VISIBLE.
 */
final class ShowViewOnAnimEnd extends AnimatorListenerAdapter {
  final MrvDetailView detailView;

  ShowViewOnAnimEnd(MrvDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    this.detailView.reviewMaskView.setVisibility(0);
  }
}
