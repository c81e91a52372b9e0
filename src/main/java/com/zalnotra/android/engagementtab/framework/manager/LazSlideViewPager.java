package com.zalnotra.android.engagementtab.framework.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the slide (engagement) pages; subclasses such as AiosViewPager only add their
 * constructors. It behaves as a plain ViewPager.
 */
public class LazSlideViewPager extends ViewPager {
    /**
     * Only the two constructors used for code and XML inflation; no ViewPager behaviour is
     * overridden.
     */
    public LazSlideViewPager(@NonNull Context context) {
        super(context);
    }

    public LazSlideViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
