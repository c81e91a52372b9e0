/*
 * On each frame of a LazLivePlayerController's exit animation, sets videoView's size from the
 * animator's current value, the controller's normal and full sizes, and a range top of 90.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zalnotra.android.videosdk.controller.ValueInterpolator;

/**
 * Per-frame update for the exit animation; the view stays centred while its size is interpolated
 * between the normal and full sizes.
 */
class LazLivePlayerControllerExitUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final LazLivePlayerController controller;
    LazLivePlayerControllerExitUpdateListener(LazLivePlayerController controller){
        this.controller = controller;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator was built with float values; the 90.0F below is passed as
        // the top of their range.
        float p = (float) animation.getAnimatedValue();

        // A fresh params object is set every frame instead of editing the current one, so no
        // margins or other settings from earlier params carry over.
        final android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width =
                (int) ValueInterpolator.interpolate(this.controller.mFullWidth - this.controller.mWidth, p, 90.0F, this.controller.mWidth);


        layoutParams.height =
                (int) ValueInterpolator.interpolate(this.controller.mFullHeight - this.controller.mHeight, p, 90.0F, this.controller.mHeight);

        layoutParams.gravity = Gravity.CENTER;
        this.controller.videoView.setLayoutParams(layoutParams);
    }

}
