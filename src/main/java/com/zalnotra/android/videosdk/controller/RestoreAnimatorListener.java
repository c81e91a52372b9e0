/*
 * Ends the shrink animation back to inline mode. When the animation ends, it clears the animation
 * state and restores the saved width, height and layout params. If the original parent is not the
 * decor view, it moves the view back there at its saved index. It then restores the translations,
 * clears fullScreen and fires the toggle listener. Cancelling only clears the animation state.
 */
package com.zalnotra.android.videosdk.controller;

import android.animation.Animator;
import android.view.ViewGroup;

final class RestoreAnimatorListener implements Animator.AnimatorListener {

    final LazPlayerController controller;

    RestoreAnimatorListener(LazPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        LazPlayerController.onAnimationFinished(controller);
        controller.originalLayoutParams.width = controller.originalWidth;
        controller.originalLayoutParams.height = controller.originalHeight;
        controller.lazVideoView.setLayoutParams(controller.originalLayoutParams);
        if (controller.decorView != controller.originalParent) {
            // A view may have only one parent, so it is removed from its current one before being
            // re-added.
            if (controller.lazVideoView.getParent() != null) {
                ((ViewGroup) controller.lazVideoView.getParent()).removeView(controller.lazVideoView);
            }
            // An index past the child count is not valid for addView, so if the parent now has
            // fewer children than the saved index, the view is appended at the end.
            if (controller.originalParent.getChildCount() > controller.originalIndex) {
                controller.originalParent.addView(controller.lazVideoView, controller.originalIndex);
            } else {
                controller.originalParent.addView(controller.lazVideoView,
                        controller.originalParent.getChildCount());
            }
        }
        controller.lazVideoView.setTranslationX(controller.originalTranslationX);
        controller.lazVideoView.setTranslationY(controller.originalTranslationY);
        controller.lazVideoView.requestLayout();
        controller.fullScreen = false;
        if (controller.toggleListener != null) {
            controller.toggleListener.onToggle();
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
