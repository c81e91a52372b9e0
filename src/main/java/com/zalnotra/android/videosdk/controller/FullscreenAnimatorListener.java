/*
 * Ends the expand animation. When the animation ends, it pins the video view to fill its parent
 * with zero margins, clears the controller's animation state through onAnimationFinished and sets
 * fullScreen. When the animation is cancelled, it only clears the animation state and leaves
 * fullScreen as it was.
 */
package com.zalnotra.android.videosdk.controller;

import android.animation.Animator;
import android.view.Gravity;
import android.widget.FrameLayout;

final class FullscreenAnimatorListener implements Animator.AnimatorListener {

    final LazPlayerController controller;

    FullscreenAnimatorListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Frame updates cast blended values to int and the last frame may stop short of fraction
        // 1, so MATCH_PARENT with zero margins sets the exact final layout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = 0;
        lp.leftMargin = 0;
        lp.bottomMargin = 0;
        lp.rightMargin = 0;
        lp.gravity = Gravity.NO_GRAVITY;
        controller.lazVideoView.setLayoutParams(lp);
        LazPlayerController.onAnimationFinished(controller);
        controller.lazVideoView.requestLayout();
        controller.fullScreen = true;
        if (controller.toggleListener != null) {
            controller.toggleListener.getClass();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        LazPlayerController.onAnimationFinished(controller);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

}
