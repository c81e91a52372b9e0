/*
 * Touch listener for a RecyclerView in the sheet's full container: it keeps the drag inside the
 * list while the list can scroll up or the finger moves up, and releases it to the parent when the
 * list is at its top and pulled down.
 */
package com.zalnotra.android.design.bottom;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class RecyclerTouchListener implements View.OnTouchListener {

    float lastY;

    final RecyclerView recycler;

    boolean scrollingDown;

    RecyclerTouchListener(RecyclerView recyclerView) {
        this.recycler = recyclerView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // 记录手指按下的位置
            lastY = y;
        } else if (action == MotionEvent.ACTION_UP) {
            lastY = 0f;
        } else if (action == MotionEvent.ACTION_MOVE) {

            // Compared with the ACTION_DOWN position, not the previous move: down at 300 and then
            // a move to 310 counts as downward.
            scrollingDown = y - lastY > 0;

            // 如果RecyclerView还能向上滚动，或者不是向下拉
            // 那么不让父布局拦截触摸事件
            if (recycler.canScrollVertically(-1) || !scrollingDown) {
                // 设置成不拦截触摸事件可以让RecyclerView滚动
                recycler.requestDisallowInterceptTouchEvent(true);
            } else {
                recycler.requestDisallowInterceptTouchEvent(false);
                return true; // 下拉关闭，不分发onTouch事件了
            }
        }
        int flag = LazBottomSheet.DEFAULT_FLAG;
        return false;
    }
}
