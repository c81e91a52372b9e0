/*
 * Touch handler for a scroll view that decides on each move whether the parent may intercept the
 * gesture. It records where the touch went down, compares each move against that point, and hands
 * the drag to the parent only when the scroll view sits at its top and the finger is moving
 * downward.
 */
package com.zalnotra.android.design.bottom;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class ScrollTouchListener implements View.OnTouchListener {

    final ScrollView scrollView;

    ScrollTouchListener(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    float startY;
    boolean scrollingDown;

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        final float eventY = motionEvent.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            startY = eventY;

        } else if (action == MotionEvent.ACTION_UP) {
            startY = 0;

        } else if (action == MotionEvent.ACTION_MOVE) {
            // Example: down at y=100 and a move to y=130 give diffY 30, so scrollingDown is true.
            final float diffY = eventY - startY;
            scrollingDown = diffY > 0;

            // At the top and dragging down: let the parent take the gesture
            if (scrollView.getScrollY() == 0 && scrollingDown) {
                scrollView.requestDisallowInterceptTouchEvent(false);
                return true;
            }
            // Any other position or direction keeps the gesture in the scroll view, and returning
            // false lets it scroll normally.
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        int flag = LazBottomSheet.DEFAULT_FLAG;
        return false;
    }
}
