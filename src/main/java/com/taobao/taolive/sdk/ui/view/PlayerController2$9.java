package com.taobao.taolive.sdk.ui.view;

import android.animation.Animator;

class PlayerController2$9 implements Animator.AnimatorListener {
    final /* synthetic */ PlayerController2 this$0;

    PlayerController2$9(PlayerController2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.this$0.mAnimationRunning = false;
        // With no saved params, it falls back to mWidth by mHeight, centred.
        if (this.this$0.mLayoutParams == null) {
            this.this$0.mLayoutParams = new android.widget.FrameLayout.LayoutParams(this.this$0.mWidth,
                                                                                    this.this$0.mHeight);
            ((android.widget.FrameLayout.LayoutParams) this.this$0.mLayoutParams).gravity = 17;
        }
        // Moves the player view out of the decor view and back into rootView at its old index. The
        // order matters: a view must be removed from one parent before it can be added to another.
        // Saved translations are restored afterwards. A cancel leaves the view in the decor view
        // with mIsFullScreen still true.
        this.this$0.mDecorView.removeView(this.this$0.mPlayer.getView());
        this.this$0.rootView.addView(this.this$0.mPlayer.getView(),
                                     this.this$0.mIndex,
                                     this.this$0.mLayoutParams);
        this.this$0.mPlayer.getView().setTranslationX(this.this$0.translationX);
        this.this$0.mPlayer.getView().setTranslationY(this.this$0.translationY);
        this.this$0.mPlayer.getView().requestLayout();
        this.this$0.mIsFullScreen = false;
        if (this.this$0.mFullScreenListener != null) {
            this.this$0.mFullScreenListener.onExitFullScreen(this.this$0);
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
