/*
 * Decides, during a drag inside a RecyclerView, whether the list scrolls or its parents may take
 * the motion. It remembers the Y position of ACTION_DOWN (0), resets it on ACTION_UP (1), and on
 * ACTION_MOVE (2) compares the current Y with that start.
 */
package com.zalnotra.android.design.dialog;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class RecyclerViewSwipeDismissTouchListener implements View.OnTouchListener {
    boolean scrollingDown;
    final RecyclerView recyclerView;
    float touchStartY;

    RecyclerViewSwipeDismissTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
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
            // A positive difference means the finger moved down: starting at 100 and now at 130
            // gives 30 > 0.
            scrollingDown = y - touchStartY > 0.0F;
            // 列表已滚动到顶部且继续下拉时，交给弹窗处理
            if ((!recyclerView.canScrollVertically(-1)) && (scrollingDown)) {
                // Allowing interception lets enclosing views such as the dialog's gesture handling
                // take the drag, and returning true stops the list from scrolling.
                recyclerView.requestDisallowInterceptTouchEvent(false);
                return true;
            } else {
                // Still scrolling or moving up, so parents are kept from stealing the drag from
                // the list.
                recyclerView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }
}
