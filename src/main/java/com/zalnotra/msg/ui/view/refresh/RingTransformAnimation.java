/*
 * Drives one cycle of the spinning ring: each frame moves the end and start trims from their
 * stored starting values through separate curve interpolators, turns the ring by up to a quarter,
 * and rotates the whole drawable.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RingTransformAnimation extends Animation {
    final MaterialProgressDrawable drawable;
    final MaterialProgressDrawable.Ring ring;

    RingTransformAnimation(MaterialProgressDrawable drawable, MaterialProgressDrawable.Ring ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    public void applyTransformation(float f, Transformation transformation) {
        // Stroke width over circumference, converted to radians; this amount is taken off the end
        // trim's 0.8 travel.
        float radians = (float) Math.toRadians(ring.getStrokeWidth() / (ring.getCenterRadius() * 6.283185307179586d));
        float startingEndTrim = ring.getStartingEndTrim();
        float startingStartTrim = ring.getStartingStartTrim();
        float startingRotation = ring.getStartingRotation();
        ring.setEndTrim(startingEndTrim + ((0.8f - radians) * MaterialProgressDrawable.END_CURVE_INTERPOLATOR.getInterpolation(f)));
        ring.setStartTrim(startingStartTrim + ((0.8f) * MaterialProgressDrawable.START_CURVE_INTERPOLATOR.getInterpolation(f)));
        ring.setRotation(startingRotation + ((0.25f) * f));
        // The base rotation is rotationCount / 5 * 720, which is 144 degrees per repeat (count 2
        // gives 288). Up to 144 more is added over the frame, so f = 1 lands on the next count's
        // base and each cycle continues where the last one ended.
        this.drawable.setRotation((this.drawable.rotationCount / 5.0f) * 720.0f + (144.0f * f));
    }
}
