/*
 * Applies each frame of the bar's collapse animation. It reads the animator's current int value
 * and sets it as the notice container's layout height. BottomNoticeView creates one for each
 * down-scroll animation, which runs from the current height to zero.
 */
package com.zalnotra.android.homepage.main.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class HideHeightUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final BottomNoticeView receiver;

    public HideHeightUpdater(BottomNoticeView receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BottomNoticeView bottomNoticeView = receiver;
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        final ViewGroup.LayoutParams layoutParams = bottomNoticeView.noticeContainer.getLayoutParams();
        layoutParams.height = animatedValue;
        bottomNoticeView.noticeContainer.setLayoutParams(layoutParams);
    }
}
