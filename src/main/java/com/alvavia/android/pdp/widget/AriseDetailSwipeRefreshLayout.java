/*
 * Swipe-to-refresh layout for the detail page. It fixes the pull header's height and default
 * target at 50 and otherwise defers to LazSwipeRefreshLayout. The touch, detach and pull-enable
 * overrides only call the superclass, but they are final, so subclasses cannot change that
 * behaviour.
 */
package com.alvavia.android.pdp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

import java.lang.ref.WeakReference;

public class AriseDetailSwipeRefreshLayout extends LazSwipeRefreshLayout {
    public AriseDetailSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both header values are returned as plain constants, in whatever unit LazSwipeRefreshLayout
     * reads them.
     */
    @Override
    public int getHeaderViewHeight() {
        return 50;
    }

    @Override
    public int getDefaultHeaderTarget() {
        return 50;
    }

    public void setOnRefreshEnableChangeListener(RefreshEnableChangeListener listener) {
        WeakReference<RefreshEnableChangeListener> weakRefListener = new WeakReference<>(listener);
    }

    @Override
    public final void setPullRefreshEnable(boolean pullRefreshEnable) {
      super.setPullRefreshEnable(pullRefreshEnable);
    }

    public interface RefreshEnableChangeListener {

    }
}
