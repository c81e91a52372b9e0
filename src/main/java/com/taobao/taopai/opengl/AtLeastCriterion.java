/*
 * Scores an EGL config by one attribute. A config whose value is below the threshold is rejected
 * with Integer.MIN_VALUE. Any other config scores threshold - actual, so the value closest to the
 * threshold scores highest: threshold 8 gives 0 for 8 and -2 for 10.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

final
class AtLeastCriterion implements EglConfigChooser.ConfigCriterion
{
    final EglConfigChooser owner;
    final int attribute;
    final int defaultValue = 0;
    final int threshold;

    AtLeastCriterion(EglConfigChooser owner, int attribute, int threshold)
    {
        this.owner = owner;
        this.attribute = attribute;
        this.threshold = threshold;
    }

    @Override
    public
    int evaluate(EGLDisplay display, EGLConfig config)
    {
        // A failed query reads as 0, so any positive threshold rejects that config.
        final int actual = EglConfigChooser.getConfigAttrib(owner, display, config, attribute, defaultValue);
        if (actual < threshold)
        {
            String.format("attr=%d threshold=%d actual=%d", attribute, threshold, actual);
            return Integer.MIN_VALUE;
        }
        else
        {
            return (threshold - actual);
        }
    }
}
