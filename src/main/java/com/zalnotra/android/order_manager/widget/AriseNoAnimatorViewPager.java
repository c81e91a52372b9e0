/*
 * ViewPager that changes pages without the scroll animation.
 */
package com.zalnotra.android.order_manager.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.customviews.FixedViewPager;

public class AriseNoAnimatorViewPager extends FixedViewPager {
    public AriseNoAnimatorViewPager(Context context) {
        super(context);
    }

    public AriseNoAnimatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setCurrentItem(int item) {
        // Routes plain page changes to the non-smooth overload, so a programmatic switch jumps
        // straight to the target page.
        setCurrentItem(item, false);
    }


}
