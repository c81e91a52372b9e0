/*
 * Forwards load results of a component's first Lottie segment: failure calls dispatchLoad, success
 * dispatches an event on the component's path.
 */
package com.zalnotra.android.xrender.component;

import com.zalnotra.android.lottie.LazLottieAnimationView;

/** 仅挂在第一段动画上的加载监听。 */
final class LottieLoadListener implements LazLottieAnimationView.LoadListener {
    final LottieComponent owner;

    LottieLoadListener(LottieComponent owner) { this.owner = owner; }

    @Override
    public final void onFailure() {
        owner.dispatchLoad();
    }

    @Override
    public final void onSuccess() {
        owner.dispatchEvent(owner.componentDsl.path);
    }
}
