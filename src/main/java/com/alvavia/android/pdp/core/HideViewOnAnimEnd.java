package com.alvavia.android.pdp.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the review mask once the animation ends; as GONE the mask also stops taking space.
 */
final class HideViewOnAnimEnd extends AnimatorListenerAdapter {
  final MrvDetailView detailView;

  HideViewOnAnimEnd(MrvDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    this.detailView.reviewMaskView.setVisibility(View.GONE);
  }
}
