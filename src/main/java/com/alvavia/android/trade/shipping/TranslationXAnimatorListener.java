/*
 * Copies each animated value into the view's horizontal translation; the animator must produce
 * Float values, or the cast throws.
 */
package com.alvavia.android.trade.shipping;

import android.animation.ValueAnimator;
import android.view.View;

public final class TranslationXAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public TranslationXAnimatorListener(View v) {
        this.view = v;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        view.setTranslationX((Float)animator.getAnimatedValue());
    }
    
}
