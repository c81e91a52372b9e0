/*
 * Gesture callbacks that apply the filters when the user flings downward in a mostly vertical
 * direction.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FilterFlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LasSrpFilterView view;

    FilterFlingGestureListener(LasSrpFilterView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true for the down event keeps the detector receiving the gesture, so onFling
        // can fire later.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: e1 at (100,100) and e2 at (110,300) with positive velocityY give dx 10 < dy
        // 200, so filters apply; null events or upward velocity return false.
        if (e1 != null && e2 != null
                && velocityY > 0.0f
                && (Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY()))) {
            this.view.getPresenter().onApplyFilter();
            return true;
        }
        return false;
    }
}
