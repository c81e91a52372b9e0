/*
 * ViewPager that, when needFixScrollConflict is non-zero, decides touch interception with its
 * parent by gesture direction. Each MOVE compares raw-coordinate deltas since the previous event.
 * A mostly vertical step lets the parent intercept, while a horizontal or equal one keeps the
 * gesture for the pager.
 */
package com.zalnotra.android.component.recommend.container;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager {

    private int needFixScrollConflict = 0;
    public NestedViewPager(Context context) {
        super(context);
    }

    private int lastX = 0;
    private int lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (needFixScrollConflict != 0) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Claims the gesture on DOWN. lastX and lastY are set to the down point,
                    // so the first MOVE's delta is measured from there.
                    lastX = x;
                    lastY = y;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaX = Math.abs(x - lastX);
                    int deltaY = Math.abs(y - lastY);
                    // Moving 3 px across and 10 px down lets the parent take over. Deltas are
                    // measured from the last event, not from DOWN.
                    if (deltaX < deltaY) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    lastX = x;
                    lastY = y;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * Any non-zero value turns on the direction check, and 0 leaves touch handling to ViewPager.
     */
    public void setNeedFixScrollConflict(int need) {
        needFixScrollConflict = need;
    }
}
