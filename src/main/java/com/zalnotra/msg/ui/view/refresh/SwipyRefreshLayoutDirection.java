package com.zalnotra.msg.ui.view.refresh;

/**
 * The edge a {@link SwipyRefreshLayout} refreshes from: pulling down at the top, up at the
 * bottom, or both.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    /**
     * Either edge may trigger, and the listener still gets TOP or BOTTOM.
     */
    BOTH
}
