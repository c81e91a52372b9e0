package com.alvavia.android.pdp.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the review mask once the animation ends.
 */
final class ShowViewOnAnimEnd extends AnimatorListenerAdapter {
  final MrvDetailView detailView;

  ShowViewOnAnimEnd(MrvDetailView detailView) {
    this.detailView = detailView;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // Setting VISIBLE reverses HideViewOnAnimEnd's GONE. The mask keeps its previous state for the
    // whole animation and changes only when the animation ends.
    this.detailView.reviewMaskView.setVisibility(View.VISIBLE);
  }
}
