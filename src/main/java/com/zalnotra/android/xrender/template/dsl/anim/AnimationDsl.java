/*
 * Plain data holder for one named animation, with optional alpha, scale and rotation float ranges,
 * a two-axis translation given as strings, and timing fields for duration, delay, repeat count and
 * autoreverse.
 */
package com.zalnotra.android.xrender.template.dsl.anim;

import androidx.annotation.Keep;

@Keep
public class AnimationDsl {
    /**
     * 动画单独的name
     */
    public String name;
    /**
     * 透明度帧动画
     */
    public AnimationValueDsl alpha;

    /**
     * 要移动到的位置
     */
    public AnimationValuesDsl translation;

    /**
     * 缩放帧动画
     */
    public AnimationValueDsl scale;

    /**
     * 旋转帧动画
     */
    public AnimationValueDsl rotation;

    /**
     * 执行动画的时长
     */
    public long duration;

    /**
     * 动画延迟的开始时间
     */
    public long delay;

    /**
     * 执行次数
     */
    public int repeatCount;

    /**
     * 是否反转执行  默认为false
     */
    public boolean autoreverse;

    /**
     * Looks only at duration: with duration 0, the default for an unset long, the animation counts
     * as not variable even if its values change.
     */
    public boolean isVariable() {
        return duration > 0;
    }
}
