/*
 * Shows a float-tips component later, when the task runs, using whatever view the presenter has at
 * that moment rather than at creation.
 */
package com.alvavia.android.trade.shipping;

import com.zaldelio.android.silkroad.component.FloatTipsComponent;

final class FloatTipsDisplayTask implements Runnable {
    final CheckoutPresenter presenter;
    final FloatTipsComponent component;

    FloatTipsDisplayTask(CheckoutPresenter presenter, FloatTipsComponent component) {
        this.presenter = presenter;
        this.component = component;
    }

    @Override
    public final void run() {
        // The view may be gone by the time the task runs, and then nothing is shown.
        if (presenter.getView() != null) {
            presenter.getView().showFloatTips(component);
        }
    }
}
