/*
 * When run, it stops the presenter's auto-dismiss timer, calls dismiss with 100 and the stored
 * animate flag, then sets presenter.state to 3.
 */
package com.zalnotra.controller.view;

final class ShowDelayRunnable implements Runnable {

    final HeadsUpViewPresenter presenter;
    final boolean animate;

    ShowDelayRunnable(HeadsUpViewPresenter presenter, boolean animate) {
        this.presenter = presenter;
        this.animate = animate;
    }

    @Override
    public final void run() {
        HeadsUpViewPresenter.stopAutoDismissTimer(presenter);
        presenter.dismiss(100, animate);
        // The state is set after dismiss returns, so code inside dismiss still sees the earlier
        // state.
        presenter.state = 3;
    }
}
