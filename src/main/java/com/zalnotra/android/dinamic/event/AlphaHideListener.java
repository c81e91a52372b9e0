/*
 * Animation listener that sets the given view's alpha to 0 when the animation ends, so the view
 * stays invisible afterwards; start and repeat callbacks do nothing.
 */
package com.zalnotra.android.dinamic.event;

import android.view.View;
import android.view.animation.Animation;

final class AlphaHideListener implements Animation.AnimationListener {

    final View view;

    AlphaHideListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setAlpha(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
