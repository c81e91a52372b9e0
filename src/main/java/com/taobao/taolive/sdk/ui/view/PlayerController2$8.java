package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;

import com.zalnotra.android.videosdk.controller.ControllerAnimUtils;

class PlayerController2$8 implements ValueAnimator.AnimatorUpdateListener {
    final /* synthetic */ PlayerController2 this$0;

    PlayerController2$8(PlayerController2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = ((Float) animation.getAnimatedValue()).floatValue();
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-2, -2);
        params.width = (int) ControllerAnimUtils.interpolate(this.this$0.mFullWidth - this.this$0.mWidth, percent, 90.0f, this.this$0.mWidth);
        params.height = (int) ControllerAnimUtils.interpolate(this.this$0.mFullHeight - this.this$0.mHeight, percent, 90.0f, this.this$0.mHeight);
        // 17 is Gravity.CENTER, so the view stays centred while its size moves between normal and
        // full size. This differs from the margin-pinned enter animation.
        params.gravity = 17;
        this.this$0.mPlayer.getView().setLayoutParams(params);
    }
}
