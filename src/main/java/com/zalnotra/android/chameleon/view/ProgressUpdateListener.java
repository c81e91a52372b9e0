/*
 * Copies each animation frame's value into a progress bar; the animator must produce Integer
 * values, such as one from ValueAnimator.ofInt, or the cast fails.
 */
package com.zalnotra.android.chameleon.view;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ProgressBar progressBar;

    ProgressUpdateListener(ProgressBar _progressBar) {
        this.progressBar = _progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int progress = (int) valueAnimator.getAnimatedValue();
        progressBar.setProgress(progress);
    }
}
