/*
 * Animates the alpha of the layout's progress drawable between two fixed values as the animation
 * runs.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class DrawableAlphaAnimation extends Animation {
    final SwipyRefreshLayout layout;
    final int startAlpha;
    final int endAlpha;

    DrawableAlphaAnimation(SwipyRefreshLayout layout, int startAlpha, int endAlpha) {
        this.layout = layout;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    public void applyTransformation(float f, Transformation transformation) {
        // Linear blend cast to int: start 255, end 76 and f 0.5 give 255 + (-179 * 0.5) = 165.5,
        // which is set as 165.
        this.layout.progressDrawable.setAlpha((int) (this.startAlpha + ((this.endAlpha - this.startAlpha) * f)));
    }
}
