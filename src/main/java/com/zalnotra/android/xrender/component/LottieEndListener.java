/*
 * Moves a Lottie component's queue on to the next segment when one segment's animation ends.
 */
package com.zalnotra.android.xrender.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zalnotra.android.lottie.LazLottieAnimationView;

import java.util.LinkedList;

/** 单段动画播完后顺延到下一段。 */
final class LottieEndListener extends AnimatorListenerAdapter {
    final LottieComponent owner;
    final LazLottieAnimationView lottieView;
    final LinkedList pending;

    LottieEndListener(LottieComponent owner, LazLottieAnimationView view, LinkedList pending) {
        this.owner = owner;
        this.lottieView = view;
        this.pending = pending;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Removing itself first keeps this view from advancing the shared queue a second time if
        // its animation ends again; every segment's listener holds the same list.
        lottieView.removeAnimatorListener(this);
        owner.showNextAnimation(pending);
    }
}
