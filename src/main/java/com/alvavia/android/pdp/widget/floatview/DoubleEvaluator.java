/*
 * Linearly interpolates boxed Double animation values as start + fraction × (end − start), so 0.25
 * between 10.0 and 30.0 gives 15.0.
 */
package com.alvavia.android.pdp.widget.floatview;

import android.animation.TypeEvaluator;

final class DoubleEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        double startFloat = (Double)startValue;
        return startFloat + fraction * ((Double)endValue - (Double)startValue);
    }
}
