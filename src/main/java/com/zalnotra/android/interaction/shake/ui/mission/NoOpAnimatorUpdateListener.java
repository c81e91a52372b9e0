/*
 * Animator update listener whose callback does nothing; clampIntoBounds registers it on the
 * horizontal snap animation.
 */
package com.zalnotra.android.interaction.shake.ui.mission;

import android.animation.ValueAnimator;

final class NoOpAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(
        final ValueAnimator valueAnimator) {
        //no operation
    }
}
