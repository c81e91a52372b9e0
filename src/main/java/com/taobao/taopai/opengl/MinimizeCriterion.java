/*
 * Scores the negated attribute so smaller values rank higher: 4 samples scores -4 and beats 8
 * samples at -8. A failed query reads as 0 and ranks best.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

final
class MinimizeCriterion implements EglConfigChooser.ConfigCriterion
{
    final EglConfigChooser owner;
    final int attribute;

    MinimizeCriterion(EglConfigChooser owner, int attribute)
    {
        this.owner = owner;
        this.attribute = attribute;
    }

    @Override
    public
    int evaluate(EGLDisplay display, EGLConfig config)
    {
        final int actual = EglConfigChooser.getConfigAttrib(owner, display, config, attribute, 0);
        return -actual;
    }
}
