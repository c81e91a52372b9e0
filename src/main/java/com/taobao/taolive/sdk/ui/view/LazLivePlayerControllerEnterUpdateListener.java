/*
 * Each animation frame builds fresh FrameLayout params for the controller's videoView from its
 * mWidth, mHeight, mFullWidth, mFullHeight and mNormallocation, so those must be filled before the
 * animator starts.
 */
package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.zalnotra.android.videosdk.controller.ValueInterpolator;

/**
 * Per-frame update for the enter-fullscreen animation: size moves from the normal size toward full
 * size while the margins stay at the normal on-screen location.
 */
class LazLivePlayerControllerEnterUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final LazLivePlayerController controller;
    LazLivePlayerControllerEnterUpdateListener(LazLivePlayerController controller){
        this.controller = controller;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator such as ValueAnimator.ofFloat; an int-valued one
        // would throw ClassCastException here.
        float p = (float) animation.getAnimatedValue();

        // WRAP_CONTENT is only a starting value; both sizes are overwritten just below.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Width grows from mWidth by p times the difference up to the full width.
        params.width =
                (int) ValueInterpolator.interpolate(this.controller.mFullWidth - this.controller.mWidth, p, 90.0F, this.controller.mWidth);


        // Same formula as the width, using the height pair; the int cast drops any fraction.
        params.height =
                (int) ValueInterpolator.interpolate(this.controller.mFullHeight - this.controller.mHeight, p, 90.0F, this.controller.mHeight);


        // Index 1 gives the top margin and index 0 the left, the same for every frame.
        params.topMargin = this.controller.mNormallocation[1];
        params.leftMargin = this.controller.mNormallocation[0];
        this.controller.videoView.setLayoutParams(params);

    }
}
