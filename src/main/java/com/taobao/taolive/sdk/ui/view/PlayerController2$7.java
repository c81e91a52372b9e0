package com.taobao.taolive.sdk.ui.view;

import android.animation.Animator;

class PlayerController2$7 implements Animator.AnimatorListener {
    final /* synthetic */ PlayerController2 this$0;

    PlayerController2$7(PlayerController2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view is relaid out before fullscreen is marked and the listener is told. A cancel
        // only clears the running flag, leaving mIsFullScreen unchanged and notifying nobody.
        this.this$0.mAnimationRunning = false;
        this.this$0.mPlayer.getView().requestLayout();
        this.this$0.mIsFullScreen = true;
        if (this.this$0.mFullScreenListener != null) {
            this.this$0.mFullScreenListener.onEnterFullScreen(this.this$0);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.this$0.mAnimationRunning = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
