/*
 * Passes each frame's interpolated time straight to the layout's setAnimationProgress, so the
 * layout decides what that progress means; this animation holds no state of its own.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ProgressAnimation extends Animation {
    final SwipyRefreshLayout layout;

    ProgressAnimation(SwipyRefreshLayout layout) {
        this.layout = layout;
    }

    public void applyTransformation(float f, Transformation transformation) {
        this.layout.setAnimationProgress(f);
    }
}
