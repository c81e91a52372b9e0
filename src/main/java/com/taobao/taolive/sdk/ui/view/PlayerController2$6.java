package com.taobao.taolive.sdk.ui.view;

import android.animation.ValueAnimator;

import com.zalnotra.android.videosdk.controller.ControllerAnimUtils;

class PlayerController2$6 implements ValueAnimator.AnimatorUpdateListener {
    final /* synthetic */ PlayerController2 this$0;

    PlayerController2$6(PlayerController2 this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = ((Float) animation.getAnimatedValue()).floatValue();
        // A new params object is built each frame. The top and left margins pin the view at its
        // normal location while width and height are interpolated from mWidth/mHeight toward the
        // full size.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-2, -2);
        params.width = (int) ControllerAnimUtils.interpolate(this.this$0.mFullWidth - this.this$0.mWidth, percent, 90.0f, this.this$0.mWidth);
        params.height = (int) ControllerAnimUtils.interpolate(this.this$0.mFullHeight - this.this$0.mHeight, percent, 90.0f, this.this$0.mHeight);
        params.topMargin = this.this$0.mNormallocation[1];
        params.leftMargin = this.this$0.mNormallocation[0];
        this.this$0.mPlayer.getView().setLayoutParams(params);
    }
}
