/*
 * ViewPager whose paging can be switched off. While the scrollable flag is false, it reports that
 * it cannot scroll horizontally and neither intercepts nor consumes touches, so swipes go to other
 * views.
 */
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DXNativeViewPagerView extends ViewPager {

    /**
     * Starts as true, so paging works until setScrollable(false) is called.
     */
    private boolean scrollable = true;

    public DXNativeViewPagerView(Context context) {
        super(context);
    }

    public DXNativeViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reporting no horizontal scroll lets nested scrolling views take the swipe instead.
        return scrollable && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * 设置是否可以滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
