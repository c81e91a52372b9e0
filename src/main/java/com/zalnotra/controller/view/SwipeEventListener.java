/*
 * Turns a completed swipe into a dismissal. It cancels the presenter's auto-dismiss, then reports
 * 101 and the swipe container to the presenter's dismiss listener, if one is set.
 */
package com.zalnotra.controller.view;

final class SwipeEventListener implements HeadsUpSwipeContainer.OnDismissListener {

    final HeadsUpViewPresenter presenter;

    SwipeEventListener(HeadsUpViewPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onSwiped() {
        HeadsUpViewPresenter.cancelAutoDismiss(presenter);
        if (presenter.dismissListener != null) {
            presenter.dismissListener.onDismiss(101, presenter.swipeContainer);
        }
    }
}
