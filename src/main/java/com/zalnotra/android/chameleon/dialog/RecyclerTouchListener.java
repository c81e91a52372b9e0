/*
 * Lets a DXNativeRecyclerView hand a vertical drag to its parent when the list is at its top and
 * the finger moves down; otherwise the recycler keeps the gesture.
 */
package com.zalnotra.android.chameleon.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

final class RecyclerTouchListener implements View.OnTouchListener {
    float lastTouchY;
    boolean scrollingDown;

    final DXNativeRecyclerView recyclerView;

    RecyclerTouchListener(DXNativeRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final float touchY = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = touchY;
        } else if (action == MotionEvent.ACTION_UP) {
            lastTouchY = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The change is measured from the DOWN point, not from the previous move: down at 100
            // and now at 130 gives +30, so this counts as scrolling down.
            scrollingDown = (touchY - lastTouchY) > 0;
            // Returning true consumes the move event.
            if (!recyclerView.canScrollVertically(-1) && scrollingDown) {
                recyclerView.requestDisallowInterceptTouchEvent(false);
                return true;
            } else {
                recyclerView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }
}
