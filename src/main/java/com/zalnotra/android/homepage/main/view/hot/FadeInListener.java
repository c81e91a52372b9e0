/*
 * Animator update listener that writes each animated float value straight into the alpha of the
 * slot's expression view, so the animator's own value range decides the fade.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.animation.ValueAnimator;

final class FadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final HorizontalScrollAdapter.SlotViewHolder.SlotAnimation holder;
    FadeInListener(HorizontalScrollAdapter.SlotViewHolder.SlotAnimation holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires the animator to produce Float values, as a ValueAnimator built with
        // ofFloat does.
        float value = (Float) valueAnimator.getAnimatedValue();
        holder.slot.expression.setAlpha(value);
    }
}
