/*
 * Step evaluator that returns the start value for any fraction, so keyframe values jump rather
 * than blend.
 */
package com.taobao.taopai.stage.content;

import android.animation.TypeEvaluator;

final class KeepStartEvaluator implements TypeEvaluator {
    static final TypeEvaluator INSTANCE = new KeepStartEvaluator();

    private KeepStartEvaluator() {}

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        return startValue;
    }
}
