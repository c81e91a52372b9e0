package com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of a PHA swiper page: the androidx ViewPager, whose listeners (SimpleOnPageChangeListener,
 * OnPageChangeListener) the swiper bridge registers through this class.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * Adds no behaviour to the androidx pager. Both constructors only pass their arguments
     * through.
     */
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
