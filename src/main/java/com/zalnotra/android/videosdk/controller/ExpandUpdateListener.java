/*
 * Runs once per frame of the expand-to-full-screen animation. It paints the video view's
 * background black and blends its size from the controller's saved original width and height to
 * the decor view's size. At the same time it pulls the view's margins from the saved window
 * location down to zero.
 */
package com.zalnotra.android.videosdk.controller;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LazPlayerController controller;
    final long startTime;

    ExpandUpdateListener(LazPlayerController controller, long startTime) {
        this.controller = controller;
        this.startTime = startTime;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        controller.lazVideoView.setBackgroundView(Color.BLACK);
        long totalTime = animator.getDuration();
        long currentTime = animator.getCurrentPlayTime();
        // Gives progress since startTime as a share of the duration; with startTime 0, a duration
        // of 300 ms and a play time of 150 ms, the fraction is 0.5.
        float fraction = 1.0f * (currentTime - startTime) / totalTime;
        int w = controller.decorView.getWidth();
        int h = controller.decorView.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Linear blend: an original width of 400 and a decor width of 1080 at fraction 0.5 give
        // 400 + 340 = 740.
        lp.width = (int) (controller.originalWidth + (w - controller.originalWidth) * fraction);
        lp.height = (int) (controller.originalHeight + (h - controller.originalHeight) * fraction);
        // The margin shrinks toward 0: a window y of 600 at fraction 0.5 gives 600 - 300 = 300.
        lp.topMargin = controller.locationInWindow[1] - (int) (controller.locationInWindow[1] * fraction);
        lp.leftMargin = controller.locationInWindow[0] - (int) (controller.locationInWindow[0] * fraction);
        lp.gravity = Gravity.NO_GRAVITY;
        controller.lazVideoView.setLayoutParams(lp);
    }

}
