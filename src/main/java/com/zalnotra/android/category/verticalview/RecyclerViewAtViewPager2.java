/*
 * A RecyclerView meant to sit inside a ViewPager2. It stops the parent from intercepting a gesture
 * from its first touch, and it lets the parent intercept again only when a vertical drag pushes
 * past an edge the list cannot scroll beyond.
 */
package com.zalnotra.android.category.verticalview;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAtViewPager2 extends RecyclerView {
    /**
     * Y of the previous event, relative to this view; its difference from the current Y gives the
     * drag direction.
     */
    private int lastTouchY;

    public RecyclerViewAtViewPager2(@NonNull Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int currentY = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Blocks parent interception at the start of every gesture so the list gets the
                // drag first.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = currentY - lastTouchY;
                // At the bottom with the finger moving up and the list idle, the parent may take
                // over the gesture.
                if (!canScrollVertically(1)
                        && deltaY < 0 && getScrollState() ==SCROLL_STATE_IDLE) {
                    //允许父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The same release at the top, for the finger moving down.
                if (!canScrollVertically(-1)
                        && deltaY > 0 && getScrollState() ==SCROLL_STATE_IDLE) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Updated on every event, including down, so the first move is compared with the
        // touch-down position.
        lastTouchY = currentY;
        return super.dispatchTouchEvent(event);
    }
}
