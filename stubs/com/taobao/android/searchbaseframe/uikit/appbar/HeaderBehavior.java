// Stand-in for com.taobao.android.searchbaseframe.uikit.appbar.HeaderBehavior of the search base frame: the
// CoordinatorLayout behaviour of the result page header: vertical nested scrolls of the content drag the header
// (between getMinOffset and getMaxOffset, never below 0 offset) while canDrag allows; the hooks tell subclasses
// about the drag.
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class HeaderBehavior extends CoordinatorLayout.Behavior<SlideFrameLayout> {
    private boolean dragging;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean canDrag(SlideFrameLayout child) {
        return true;
    }

    protected int getMaxOffset(SlideFrameLayout child) {
        return 0;
    }

    protected int getMinOffset(SlideFrameLayout child) {
        return child.getLevelOffset(Integer.MAX_VALUE);
    }

    protected void onDragStart(SlideFrameLayout child) {
    }

    protected void onDragScroll(int dy, SlideFrameLayout child) {
    }

    protected void onDragEnd(SlideFrameLayout child) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, SlideFrameLayout child, View directTarget, View target,
                                       int axes, int type) {
        boolean vertical = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (vertical && canDrag(child)) {
            dragging = true;
            child.onSlideStarted();
            onDragStart(child);
            return true;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, SlideFrameLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        if (!dragging || dy == 0) {
            return;
        }
        int min = getMinOffset(child);
        int max = Math.min(0, getMaxOffset(child));
        int before = child.getCurrentOffset();
        int after = Math.max(min, Math.min(max, before - dy));
        if (after != before) {
            child.setOffset(after);
            consumed[1] = before - child.getCurrentOffset();
            onDragScroll(dy, child);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, SlideFrameLayout child, View target, int type) {
        if (dragging) {
            dragging = false;
            onDragEnd(child);
            child.onSlideStopped();
        }
    }
}
