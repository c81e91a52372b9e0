/*
 * Starts the presenter's slide-in at the first pre-draw, once layout is done, passing the stored
 * int to slideIn.
 */
package com.zalnotra.controller.view;

import android.view.ViewTreeObserver;

final class PresenterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final HeadsUpViewPresenter presenter;
    final int position;

    PresenterPreDrawListener(HeadsUpViewPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public final boolean onPreDraw() {
        // The listener removes itself first so it fires only once. Returning false cancels this
        // frame, so the first frame drawn already reflects prepareSlideIn and slideIn.
        presenter.container.getViewTreeObserver().removeOnPreDrawListener(this);
        HeadsUpViewPresenter.prepareSlideIn(presenter);
        HeadsUpViewPresenter.slideIn(presenter, position);
        return false;
    }
}
