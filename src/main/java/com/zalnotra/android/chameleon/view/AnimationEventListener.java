/*
 * Turns playback callbacks from the Lottie view into DinamicX events on the owning widget node, so
 * a template can react to playback. A start posts the start event, and repeats post nothing.
 */
package com.zalnotra.android.chameleon.view;

import android.animation.Animator;

import com.taobao.android.dinamicx.expression.event.DXEvent;

final class AnimationEventListener implements Animator.AnimatorListener {
    private static final long DX_EVENT_START_ANIMATION = -7028614118101285748L;
    private static final long DX_EVENT_END_ANIMATION = -6535592465590790253L;

    final LottieAnimationWidgetNode widget;

    AnimationEventListener(LottieAnimationWidgetNode _widget) {
        this.widget = _widget;
    }


    @Override
    public final void onAnimationStart(Animator animator) {
        widget.postEvent(new DXEvent(DX_EVENT_START_ANIMATION));
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        widget.postEvent(new DXEvent(DX_EVENT_END_ANIMATION));
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // A cancel posts the same end event as a normal finish, so handlers cannot tell the two
        // apart.
        widget.postEvent(new DXEvent(DX_EVENT_END_ANIMATION));
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
