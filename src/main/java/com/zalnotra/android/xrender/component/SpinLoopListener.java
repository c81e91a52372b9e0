/*
 * Update listener for the endless linear phase of a spin: it copies each animated angle onto the
 * wheel container and into the owner's rotation field, which spinTo reads.
 */
package com.zalnotra.android.xrender.component;

import android.animation.ValueAnimator;

final class SpinLoopListener implements ValueAnimator.AnimatorUpdateListener {
    final SpinWheelComponent owner;

    SpinLoopListener(SpinWheelComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float angle = (Float) animation.getAnimatedValue();
        owner.container.setRotation(angle);
        owner.rotation = angle;
    }
}
