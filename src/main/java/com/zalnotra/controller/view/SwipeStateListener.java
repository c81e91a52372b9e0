/*
 * Only wraps the presenter, which SwipeDragCallback reaches by casting so it can pause and restart
 * auto-dismiss around drags.
 */
package com.zalnotra.controller.view;

final class SwipeStateListener implements HeadsUpSwipeContainer.OnStateChangedListener {

    final HeadsUpViewPresenter presenter;

    SwipeStateListener(HeadsUpViewPresenter presenter) {
        this.presenter = presenter;
    }
}
