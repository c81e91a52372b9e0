/*
 * Returns the start value whatever the fraction, so an animated property holds each keyframe value
 * until the next one.
 */
package com.taobao.taopai.stage.content;

import android.animation.TypeEvaluator;

final class KeepStartValueEvaluator implements TypeEvaluator {
    static final TypeEvaluator INSTANCE = new KeepStartValueEvaluator();

    private KeepStartValueEvaluator() {}

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        return startValue;
    }
}
