/*
 * Base for the animation value DSL types: holds the name of a timing function in timeFunction as a
 * plain string, with constants for the accepted names, while subclasses add the start and end
 * values.
 */
package com.zalnotra.android.xrender.template.dsl.anim;

import androidx.annotation.Keep;

@Keep
public abstract class AbstractAnimationValueDsl {

    /**
     * 线性
     */
    public static final String TIME_LINEAR = "linear";
    /**
     * 开始
     */
    public static final String TIME_EASE_IN = "easeIn";
    /**
     * 结束
     */
    public static final String TIME_EASE_OUT = "easeOut";
    /**
     * 开始和结束
     */
    public static final String TIME_EASE_IN_OUT = "easeInOut";

    /**
     * 结束
     */
    public static final String TIME_OVER = "over";

    /**
     * 函数类型
     */
    public String timeFunction;

}
