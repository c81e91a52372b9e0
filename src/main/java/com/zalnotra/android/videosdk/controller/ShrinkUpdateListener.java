/*
 * Runs once per frame of the shrink animation. It clears the video view's background and blends
 * its size from the controller's systemBarHeight and systemBarFlags values toward the saved
 * original width and height. The margins grow from zero to the saved window location.
 */
package com.zalnotra.android.videosdk.controller;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

final class ShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LazPlayerController controller;
    final long startTime;

    ShrinkUpdateListener(LazPlayerController controller, long startTime) {
        this.controller = controller;
        this.startTime = startTime;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        controller.lazVideoView.setBackgroundView(Color.TRANSPARENT);
        long totalTime = animator.getDuration();
        long currentTime = animator.getCurrentPlayTime();
        float fraction = 1.0f * (currentTime - startTime) / totalTime;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Blends from systemBarHeight to originalWidth: 1080 and 400 at fraction 0.25 give 1080 -
        // 170 = 910.
        lp.width = controller.systemBarHeight
                - (int) ((controller.systemBarHeight - controller.originalWidth) * fraction);
        lp.height = controller.systemBarFlags
                - (int) ((controller.systemBarFlags - controller.originalHeight) * fraction);
        // Margins grow from 0: a window y of 600 at fraction 0.5 gives 300.
        lp.topMargin = (int) (controller.locationInWindow[1] * fraction);
        lp.leftMargin = (int) (controller.locationInWindow[0] * fraction);
        lp.gravity = Gravity.NO_GRAVITY;
        controller.lazVideoView.setLayoutParams(lp);
    }

}
