/*
 * Defers showing a toast: when run, it shows the toast component on the presenter's current view
 * and then marks the component invalid. If the view is null, it does neither, and the component
 * stays valid.
 */
package com.alvavia.android.trade.shopping;

import com.zaldelio.android.silkroad.component.LazToastComponent;

final class CartToastRunnable implements Runnable {
    final CartPresenter presenter;
    final LazToastComponent toastComponent;

    CartToastRunnable(CartPresenter presenter, LazToastComponent toastComponent) {
        this.presenter = presenter;
        this.toastComponent = toastComponent;
    }

    @Override
    public final void run() {
        if (this.presenter.getView() != null) {
            this.presenter.getView().showToast(this.toastComponent);
            this.toastComponent.setInvalid(true);
        }
    }
}
