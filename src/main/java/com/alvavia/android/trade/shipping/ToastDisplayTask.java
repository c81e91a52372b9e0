/*
 * Shows a toast component later, through the presenter's view at run time, and then marks the
 * component invalid.
 */
package com.alvavia.android.trade.shipping;

import com.zaldelio.android.silkroad.component.LazToastComponent;

final class ToastDisplayTask implements Runnable {
    final CheckoutPresenter presenter;
    final LazToastComponent component;

    ToastDisplayTask(CheckoutPresenter presenter, LazToastComponent component) {
        this.presenter = presenter;
        this.component = component;
    }

    @Override
    public final void run() {
        if (presenter.getView() != null) {
            presenter.getView().showToast(component);
            // The component is marked invalid only when it was actually shown; with no view it
            // stays valid.
            component.setInvalid(true);
        }
    }
}
