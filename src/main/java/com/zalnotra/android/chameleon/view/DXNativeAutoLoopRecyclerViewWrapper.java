/*
 * Wraps an auto-looping RecyclerView with a touch direction lock. The first move past 5 px on one
 * axis fixes the gesture as horizontal or vertical until the finger lifts. The lock, together with
 * scrollAxis, then decides whether the parent may intercept and what the dispatch returns.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;

public class DXNativeAutoLoopRecyclerViewWrapper extends DXNativeAutoLoopRecyclerView {
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * null until a direction is chosen, true for horizontal and false for vertical; it is reset on
     * down, up and cancel.
     */
    private Boolean directionLocked = null;
    // 记录嵌套滚动轴向
    private int scrollAxis = ViewCompat.SCROLL_AXIS_HORIZONTAL;

    public DXNativeAutoLoopRecyclerViewWrapper(@NonNull Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean handle = super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setNeedFixScrollConflict(1);
                touchDownX = event.getX();
                touchDownY = event.getY();
                directionLocked = null;
                o();
                getParent().requestDisallowInterceptTouchEvent(true); // 锁定方向前先阻止
                // Down is always reported as handled, so the rest of the gesture keeps coming
                // here.
                handle = true;
                break;
            // Example: down at (100, 100), then a move to (104, 112). x has moved 4, which is not
            // past 5, while y has moved 12, so the gesture locks vertical. With a horizontal
            // scrollAxis, the parent may then intercept and false is returned.
            case MotionEvent.ACTION_MOVE:
                // 方向锁定：一旦判定横向，后续全程按横向处理
                if ((directionLocked != null && directionLocked) ||
                        (directionLocked == null && Math.abs(event.getX() - touchDownX) > 5)) {
                    // Once x passes the threshold first, the vertical check below is skipped for
                    // the rest of the gesture, because directionLocked is then true.
                    directionLocked = true;
                    if(scrollAxis == ViewCompat.SCROLL_AXIS_HORIZONTAL) {
                        // CRV水平滚动优先
                        getParent().requestDisallowInterceptTouchEvent(true);
                        handle = true;
                    } else {
                        // CRV不支持水平滚动，立即放行
                        handle = false;
                    }
                }
                // 方向锁定：一旦判定纵向，后续全程按纵向处理
                if ((directionLocked != null && !directionLocked) ||
                        (directionLocked == null && Math.abs(event.getY() - touchDownY) > 5)) {
                    directionLocked = false;
                    if(scrollAxis == ViewCompat.SCROLL_AXIS_VERTICAL) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        handle = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDownX = 0;
                touchDownY = 0;
                directionLocked = null;
                n();
                // Lifting or cancelling clears the lock and lets the parent intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return handle;
    }
}
