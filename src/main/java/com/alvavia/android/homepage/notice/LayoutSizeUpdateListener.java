/*
 * Drives a size animation of the notice. On each frame the animated value becomes the height of
 * the background image, mask, notice view and inner container, while the image and mask widths
 * shrink from the screen width in step with it.
 */
package com.alvavia.android.homepage.notice;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class LayoutSizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NoticeHandler handler;
    final int spreadSize;
    final int endValue;
    final int startValue;

    LayoutSizeUpdateListener(NoticeHandler handler, int startValue, int endValue, int spreadSize) {
        this.handler = handler;
        this.startValue = startValue;
        this.endValue = endValue;
        this.spreadSize = spreadSize;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values for this cast to succeed. Example: start 300, end
        // 100, spreadSize 40, screenWidth 1080, value 100 gives fraction 0.5, so the width is 1080
        // - 20 = 1060.
        float fraction = (float) animator.getAnimatedValue() / (this.startValue - this.endValue);
        ViewGroup.LayoutParams params = handler.bgImage.getLayoutParams();
        params.width = handler.screenWidth - (int) ((float) this.spreadSize * fraction);
        // The int cast truncates toward zero, so all four views get the same whole-pixel height on
        // each frame.
        params.height = (int) (float) animator.getAnimatedValue();
        handler.bgImage.setLayoutParams(params);
        params = handler.bgMask.getLayoutParams();
        params.width = handler.screenWidth - (int) (fraction * (float) this.spreadSize);
        params.height = (int) (float) animator.getAnimatedValue();
        handler.bgMask.setLayoutParams(params);
        params = handler.noticeView.getLayoutParams();
        params.height = (int) (float) animator.getAnimatedValue();
        handler.noticeView.setLayoutParams(params);
        params = handler.innerContainer.getLayoutParams();
        params.height = (int) (float) animator.getAnimatedValue();
        handler.innerContainer.setLayoutParams(params);
    }
}
