/*
 * Completes a LazLivePlayerController's exit from fullscreen when its exit animator finishes. It
 * reads the values the controller saved before entering, moves videoView from mDecorView back into
 * rootView, restores its translation, then clears isFullscreen and calls fullscreenListener. Both
 * end and cancel clear mAnimationRunning, but only end moves the view. A cancelled exit therefore
 * leaves the view in the decor view with isFullscreen still true.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.Animator;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Completion listener for leaving fullscreen; restores the video view to its original parent,
 * index, params and translation.
 */
class LazLivePlayerControllerExitEndListener implements Animator.AnimatorListener{
    /**
     * The controller whose fields hold both the saved pre-fullscreen state and the flags this
     * listener changes.
     */
    final LazLivePlayerController controller;
    LazLivePlayerControllerExitEndListener(LazLivePlayerController controller){
        this.controller = controller;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel only releases the running flag so that another animation can start; the view
        // stays where it is.
        this.controller.mAnimationRunning = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.mAnimationRunning = false;
        // Without saved params it falls back to the normal size, centred.
        if(this.controller.mLayoutParams == null) {
            this.controller.mLayoutParams = new android.widget.FrameLayout.LayoutParams(this.controller.mWidth, this.controller.mHeight);
            ((FrameLayout.LayoutParams) this.controller.mLayoutParams).gravity = Gravity.CENTER;
        }

        // move the video view from the decor view back into its original parent
        this.controller.mDecorView.removeView(this.controller.videoView);
        // Removal from the decor view must come first, because a view with a parent cannot be
        // added elsewhere.
        this.controller.rootView.addView(this.controller.videoView, this.controller.mIndex, this.controller.mLayoutParams);
        // The translation saved before fullscreen is reapplied, since the view was moved without
        // it.
        this.controller.videoView.setTranslationX(this.controller.translationX);
        this.controller.videoView.setTranslationY(this.controller.translationY);

        // Requesting layout makes the restored params take effect at the next layout pass.
        this.controller.videoView.requestLayout();
        // The flag is cleared only after the view is back in rootView, so the listener sees the
        // restored layout.
        this.controller.isFullscreen = false;
        // A missing listener is allowed, and the restore is already complete before this check.
        if(this.controller.fullscreenListener != null) {
            this.controller.fullscreenListener.onExitFullscreen(this.controller);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
