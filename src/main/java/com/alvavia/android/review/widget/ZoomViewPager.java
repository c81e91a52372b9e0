package com.alvavia.android.review.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.customviews.FixedViewPager;

/**
 * Pager of zoomable pages: a pinch on a page can hand the pager pointer events it no longer
 * tracks, which are dropped instead of crashing the gallery (as FixedViewPager does).
 */
public class ZoomViewPager extends FixedViewPager {

    /**
     * Both constructors only pass through to FixedViewPager; this class declares no members of its
     * own.
     */
    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
