/*
 * A Runnable that shows one toast through the presenter's current view and then marks that toast
 * invalid; with no view it does nothing and leaves the toast untouched.
 */
package com.alvavia.android.trade.choice;

import com.zaldelio.android.silkroad.component.LazToastComponent;

final class ShowToastTask implements Runnable {
    final MiniCartPresenter presenter;
    final LazToastComponent toast;

    ShowToastTask(MiniCartPresenter miniCartPresenter, LazToastComponent lazToastComponent) {
        presenter = miniCartPresenter;
        toast = lazToastComponent;
    }

    @Override
    public final void run() {
        if (presenter.getView() != null) {
            presenter.getView().showToast(toast);
            toast.setInvalid(true);
        }
    }
}
