/*
 * Single float range, from and to, for one animated property such as alpha, scale or rotation.
 */
package com.zalnotra.android.xrender.template.dsl.anim;

import androidx.annotation.Keep;

@Keep
public class AnimationValueDsl extends AbstractAnimationValueDsl {
    /**
     * 动画的开始值
     */
    public float from;
    /**
     * 动画的结束值
     */
    public float to;

    /**
     * Exact float comparison, so a range of 1.0 to 1.0 counts as static.
     */
    public boolean isVariable(){
        return from != to;
    }
}
