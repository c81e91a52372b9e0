/*
 * Starts a cart animation from the detail view's animation container toward the floating cart view
 * and reacts to each stage of it. Start triggers MrvDetailView's tracking, cancellation shows a
 * toast carrying the stored source, and the end reloads the top bar's cart count.
 */
package com.alvavia.android.pdp.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zalnotra.android.pdp.utils.CartAnimationUtils;

final class AnimatorStartRunnable implements Runnable {
  final MrvDetailView detailView;
  final String source;

  AnimatorStartRunnable(MrvDetailView detailView, String source) {
    this.detailView = detailView;
    this.source = source;
  }

  @Override
  public final void run() {
    CartAnimationUtils.startAnimation(
        this.detailView.atcAnimationContainer,
        this.detailView.floatCartEntrance.getCartView(),
        (new AnimatorListenerAdapter() {
          @Override
          public final void onAnimationCancel(Animator animation) {
            // The toast delegate and top bar may be absent, so each callback skips its work when
            // its target is null.
            if (detailView.toastDelegate != null) {
              detailView.toastDelegate.showToast(source);
            }
          }

          @Override
          public final void onAnimationEnd(Animator animation) {
            if (detailView.topBarView != null) {
              detailView.topBarView.loadCartCount();
            }
          }

          @Override
          public final void onAnimationStart(Animator animation) {
            MrvDetailView.trackAnimation(detailView);
          }
        }));
  }
}
