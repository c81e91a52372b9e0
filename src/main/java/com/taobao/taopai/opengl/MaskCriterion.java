/*
 * Scores 1 when every bit of mask is set in the config's attribute and 0 otherwise, so it ranks
 * configs and never rejects one. Mask 0x4 scores 1 for value 0x5 and 0 for value 0x1.
 */
package com.taobao.taopai.opengl;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

final
class MaskCriterion implements EglConfigChooser.ConfigCriterion
{
    final EglConfigChooser owner;
    final int attribute;
    final int defaultValue = 0;
    final int mask;

    MaskCriterion(EglConfigChooser owner, int attribute, int mask)
    {
        this.owner = owner;
        this.attribute = attribute;
        this.mask = mask;
    }

    @Override
    public
    int evaluate(EGLDisplay display, EGLConfig config)
    {
        final int actual = EglConfigChooser.getConfigAttrib(owner, display, config, attribute, defaultValue);
        return ((actual & mask) == mask) ? 1 : 0;
    }
}
