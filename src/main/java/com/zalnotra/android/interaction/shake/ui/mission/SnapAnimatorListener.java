/*
 * Animator listener that reports the snapped x to the helper's HoverGestureListener through
 * onRelease when DragTouchHelper's snap-back animation set ends. Its other callbacks do nothing.
 */
package com.zalnotra.android.interaction.shake.ui.mission;

import android.animation.Animator;
import android.graphics.PointF;

final class SnapAnimatorListener implements Animator.AnimatorListener {
    final DragTouchHelper helper;
    final PointF releasePoint;

    SnapAnimatorListener(DragTouchHelper helper, PointF releasePoint) {
        this.helper = helper;
        this.releasePoint = releasePoint;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // The return value is ignored. The listener is read at end time, so it is whichever one
        // attach set last.
        helper.listener.onRelease(releasePoint.x);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
