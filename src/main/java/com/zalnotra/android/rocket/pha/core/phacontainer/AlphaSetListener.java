/*
 * Copies each frame of a float animator onto a view's alpha without touching visibility, so the
 * view stays laid out throughout.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.animation.ValueAnimator;
import android.view.View;

final class AlphaSetListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    AlphaSetListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animValue = (float) animation.getAnimatedValue();
        view.setAlpha(animValue);
    }
}
