/*
 * Scales the background image, mask and triangle together from a pivot near their right edge. A
 * float animator drives the scaling, and its value is also kept in the handler's animatedY.
 */
package com.alvavia.android.homepage.notice;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final int scaleBase;
    final int width;
    final NoticeHandler handler;

    ScaleUpdateListener(NoticeHandler handler, int width, int scaleBase) {
        this.handler = handler;
        this.width = width;
        this.scaleBase = scaleBase;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        handler.animatedY = (float) animator.getAnimatedValue();
        // Pivot X sits at 90% of width and pivot Y follows the animated value, so scaling is
        // anchored near the right edge at that height.
        handler.bgImage.setPivotX((float) this.width * 0.9F);
        handler.bgImage.setPivotY((float) animator.getAnimatedValue());
        // Scale is value / scaleBase; e.g. scaleBase 200 with value 100 gives 0.5, and value 200
        // gives full size.
        handler.bgImage.setScaleX((float) animator.getAnimatedValue() / (float) this.scaleBase);
        handler.bgImage.setScaleY((float) animator.getAnimatedValue() / (float) this.scaleBase);
        handler.bgMask.setPivotX((float) this.width * 0.9F);
        handler.bgMask.setPivotY((float) animator.getAnimatedValue());
        handler.bgMask.setScaleX((float) animator.getAnimatedValue() / (float) this.scaleBase);
        handler.bgMask.setScaleY((float) animator.getAnimatedValue() / (float) this.scaleBase);
        handler.triangle.setPivotX((float) this.width * 0.9F);
        handler.triangle.setPivotY((float) animator.getAnimatedValue());
        handler.triangle.setScaleX((float) animator.getAnimatedValue() / (float) this.scaleBase);
        handler.triangle.setScaleY((float) animator.getAnimatedValue() / (float) this.scaleBase);
        ((Float) animator.getAnimatedValue()).floatValue();
    }
}
