/*
 * Update listener for the accelerating first turn of a spin; it rotates the container and records
 * the same angle in the owner's rotation field.
 */
package com.zalnotra.android.xrender.component;

import android.animation.ValueAnimator;

final class SpinStartListener implements ValueAnimator.AnimatorUpdateListener {
    final SpinWheelComponent owner;

    SpinStartListener(SpinWheelComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float angle = (Float) animation.getAnimatedValue();
        owner.container.setRotation(angle);
        owner.rotation = angle;
    }
}
