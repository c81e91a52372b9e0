/*
 * Copies each frame of a float animator onto a view's alpha and removes the view from layout once
 * the value reaches zero.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.animation.ValueAnimator;
import android.view.View;

final class AlphaFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    AlphaFadeListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animValue = (float) animation.getAnimatedValue();
        view.setAlpha(animValue);
        // Exact float comparison, so GONE is set only on a frame that lands on 0, such as the end
        // of a fade to 0.
        if (animValue == 0) {
            view.setVisibility(View.GONE);
        }
    }
}
