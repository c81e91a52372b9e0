/*
 * Maps animation progress to a breathing pulse: a sine rise from 0 to 1 over the first third, then
 * a squared sine fall back to 0.
 */
package com.zalnotra.android.videoproduction.ui;

import android.animation.TimeInterpolator;

/**
 * 呼吸效果插值器
 */
public class BreatheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float w1 = 0.6666666f;
        float w2 = 1 - w1;
        input = input * 6;
        if (input >= 0 && input < w2 * 6) {
            float period = 0.33333334f * 6;
            return (float) (Math.sin((input - period / 2) * (3.1416f / period)) * 0.5 + 0.5);
        } else if (input >= w2 * 6 && input < 6) {
            // Scaled input from 2 to 6 gives phases from -3π/2 to -π/2, so the result goes 1, then
            // 0.25 at input 4, then 0.
            return (float) Math.pow(Math.sin((input - 2.6666667f * 6 / 2) * (3.1416f / (w1 * 6))) * 0.5 + 0.5, 2);
        } else {
            return 0;
        }
    }
}
