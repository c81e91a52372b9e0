/*
 * A ViewPager whose swiping can be turned off at runtime. While the drag flag is false, both touch
 * hooks return false before the base pager sees the event, so it neither intercepts touches from
 * child views nor pages by dragging.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class RcmdViewPager extends ViewPager {

    private static final String LOG_TAG = RcmdViewPager.class.getSimpleName();

    /**
     * Starts true, so the pager acts as a plain ViewPager until setDragEnabled(false) is called.
     */
    private boolean mDragEnabled = true;

    public RcmdViewPager(Context context) {
        super(context);
    }

    public RcmdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) return false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) return false;

        return super.onTouchEvent(ev);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.mDragEnabled = dragEnabled;
    }
}
