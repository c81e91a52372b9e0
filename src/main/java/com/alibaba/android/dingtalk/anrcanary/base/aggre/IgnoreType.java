/*
 * Kinds of frame rule that StackAggregator applies to drop or shorten frames.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public enum IgnoreType {
    NONE,
    TOP_ELEMENT,
    /* 当前元素 */
    ELEMENT,
    BOTTOM,
    /* 仅保留类名 */
    ELEMENT_METHOD
}
