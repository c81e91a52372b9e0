/*
 * Scores 1 when the config's attribute equals the expected value and 0 otherwise. It never rejects
 * a config; it only ranks matches above non-matches.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

final
class EqualsCriterion implements EglConfigChooser.ConfigCriterion
{
    final EglConfigChooser owner;
    final int attribute;
    final int defaultValue = 0;
    final int expected;

    EqualsCriterion(EglConfigChooser owner, int attribute, int expected)
    {
        this.owner = owner;
        this.attribute = attribute;
        this.expected = expected;
    }

    @Override
    public
    int evaluate(EGLDisplay display, EGLConfig config)
    {
        // A failed query reads as 0.
        final int actual = EglConfigChooser.getConfigAttrib(owner, display, config, attribute, defaultValue);
        return (actual == expected) ? 1 : 0;
    }
}
