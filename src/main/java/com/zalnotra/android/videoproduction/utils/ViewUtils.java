package com.zalnotra.android.videoproduction.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** View helpers of the video screens. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Grows the view's touch area by dp on every side, through a touch delegate on its parent. */
    public static void expandClickArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        // A view not attached to a parent is left unchanged.
        if (parent == null) {
            return;
        }
        // Posted so the hit rect is read after layout; before layout it is empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // 10 dp at density 3 adds 30 px on each side.
                int extra = Math.round(dp * view.getResources().getDisplayMetrics().density);
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= extra;
                rect.top -= extra;
                rect.right += extra;
                rect.bottom += extra;
                // The parent holds a single delegate, so this replaces any delegate it already
                // has.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
