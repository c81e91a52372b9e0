/*
 * Same drag arbitration for a ScrollView. It records Y on ACTION_DOWN (0), clears it on ACTION_UP
 * (1), and on ACTION_MOVE (2) checks the direction against that start.
 */
package com.zalnotra.android.design.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class ScrollViewSwipeDismissTouchListener implements View.OnTouchListener {
    boolean scrollingDown;
    float touchStartY;
    final ScrollView scrollView;

    ScrollViewSwipeDismissTouchListener(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        if (action == 0) {
            touchStartY = y;
        } else if (action == 1) {
            touchStartY = Float.valueOf(0.0F);
        } else if (action == 2) {
            // The start is subtracted from the current Y, so a start of 200 and a current 260
            // gives 60 > 0, meaning a downward drag.
            scrollingDown = y - touchStartY > 0.0F;
            // 已滚动到顶部且继续下拉时，交给弹窗处理
            if ((scrollView.getScrollY() == 0.0F) && (scrollingDown)) {
                // A scroll offset of 0 means the view is at its top. Letting parents intercept and
                // consuming the event passes the downward drag to the dialog instead of the
                // ScrollView.
                scrollView.requestDisallowInterceptTouchEvent(false);
                return true;
            } else {
                // Anywhere below the top, or when dragging up, parents are blocked so the
                // ScrollView keeps scrolling.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }
}
