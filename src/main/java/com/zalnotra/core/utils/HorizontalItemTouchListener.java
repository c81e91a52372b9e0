/*
 * Keeps a RecyclerView's horizontal drags from being taken over by its parent. Each move is
 * compared with the ACTION_DOWN point: mostly sideways asks the parent not to intercept, otherwise
 * lets it. The listener never consumes events itself.
 */
package com.zalnotra.core.utils;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemTouchListener implements RecyclerView.OnItemTouchListener {

    private float startX;
    private float startY;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX() - startX;
                float moveY = e.getY() - startY;
                // With dx 30 and dy -10 the gesture counts as horizontal; an exact tie goes to the
                // parent.
                if (Math.abs(moveX) > Math.abs(moveY)) {
                    if (rv.getParent() != null)
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    if (rv.getParent() != null)
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Returning false leaves the event with the RecyclerView's own scrolling.
        return false;
    }

    /**
     * Empty because onTouchEvent is only routed here after onInterceptTouchEvent returns true,
     * which never happens.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
