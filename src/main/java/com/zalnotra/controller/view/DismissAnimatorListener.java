/*
 * Runs when a heads-up dismiss animation ends. It clears the presenter's animation and
 * auto-dismiss state, then hands the stored action code and the presenter's swipe container to the
 * presenter's dismiss listener.
 */
package com.zalnotra.controller.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DismissAnimatorListener extends AnimatorListenerAdapter {

    final HeadsUpViewPresenter presenter;
    final int position;

    DismissAnimatorListener(HeadsUpViewPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        HeadsUpViewPresenter.finishAnimation(presenter);
        HeadsUpViewPresenter.cancelAutoDismiss(presenter);
        // The dismiss listener is optional; without one, nothing here removes the container from
        // the window.
        if (presenter.dismissListener != null) {
            final HeadsUpViewPresenter.OnDismissListener l = presenter.dismissListener;
            final int action = position;
            final HeadsUpSwipeContainer container = presenter.swipeContainer;
            l.onDismiss(action, container);
        }
    }
}
