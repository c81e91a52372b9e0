/*
 * When an animation on a CircularProgressBarView is cancelled, sets the view's angle to the stored
 * progress, truncated to int, and redraws the view.
 */
package com.alvavia.android.pdp.widget.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressCancelListener extends AnimatorListenerAdapter {
    final double progress;

    final CircularProgressBarView progressView;

    ProgressCancelListener(CircularProgressBarView view, double progress) {
        this.progressView = view;
        this.progress = progress;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.progressView.angle = (int)this.progress;
        this.progressView.invalidate();
    }
}
