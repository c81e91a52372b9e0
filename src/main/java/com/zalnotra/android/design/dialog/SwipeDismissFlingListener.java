/*
 * Gesture callbacks that dismiss the bottom dialog when the user flings downward.
 */
package com.zalnotra.android.design.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeDismissFlingListener extends GestureDetector.SimpleOnGestureListener {
    final LazBottomDialog dialog;

    SwipeDismissFlingListener(LazBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        // A fling counts only with both events present, positive (downward) Y velocity, and more
        // vertical than horizontal travel: dx 20 with dy 150 dismisses, while dx 150 with dy 20
        // does not.
        boolean isSwipe = false;
        // 向下的竖直滑动关闭弹窗
        if ((startEvent != null) && (endEvent != null) && (velocityY > 0.0F) && (Math.abs(startEvent.getX() - endEvent.getX()) < Math.abs(startEvent.getY() - endEvent.getY()))) {
            isSwipe = true;
            dialog.dismiss();
        }
        return isSwipe;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }
}
