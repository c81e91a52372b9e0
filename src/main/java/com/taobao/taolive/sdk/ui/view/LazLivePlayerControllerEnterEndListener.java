/*
 * Writes the LazLivePlayerController's mAnimationRunning, isFullscreen and videoView directly, so
 * it has to live in that class's package. On a normal end it clears the running flag, requests a
 * layout of videoView, then sets isFullscreen before calling the listener, so onEnterFullscreen
 * already sees the controller as fullscreen.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.Animator;

/**
 * Completion listener for entering fullscreen; the fullscreen flag and callback fire only on a
 * normal end, never on cancel.
 */
class LazLivePlayerControllerEnterEndListener implements Animator.AnimatorListener{
    final LazLivePlayerController controller;
    LazLivePlayerControllerEnterEndListener(LazLivePlayerController controller){
        this.controller = controller;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel only clears the running flag, leaving isFullscreen unchanged.
        this.controller.mAnimationRunning = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.mAnimationRunning = false;

        this.controller.videoView.requestLayout();
        this.controller.isFullscreen = true;
        // A null listener is skipped; isFullscreen is set either way.
        if(this.controller.fullscreenListener != null) {
            this.controller.fullscreenListener.onEnterFullscreen(this.controller);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
