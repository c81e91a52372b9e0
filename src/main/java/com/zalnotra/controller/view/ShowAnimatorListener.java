/*
 * Runs when the slide-in animation ends. It clears the presenter's animation state, notifies the
 * optional show listener, then schedules auto-dismiss with animation on. The stored int fills the
 * second argument of scheduleAutoDismiss, the slot SwipeDragCallback fills with dismissDelay.
 */
package com.zalnotra.controller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimatorListener extends AnimatorListenerAdapter {

    final HeadsUpViewPresenter presenter;
    final int position;

    ShowAnimatorListener(HeadsUpViewPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        HeadsUpViewPresenter.finishAnimation(presenter);
        if (presenter.showListener != null) {
            presenter.showListener.onShow();
        }
        final int direction = position;
        HeadsUpViewPresenter.scheduleAutoDismiss(presenter, direction, true);
    }
}
