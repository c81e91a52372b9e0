/*
 * Defers showing a float-tips component: when run, it passes the component to the presenter's
 * current view, and does nothing if that view is null by then.
 */
package com.alvavia.android.trade.shopping;

import com.zaldelio.android.silkroad.component.FloatTipsComponent;

final class CartFloatTipsRunnable implements Runnable {
    final CartPresenter presenter;
    final FloatTipsComponent component;

    CartFloatTipsRunnable(CartPresenter presenter, FloatTipsComponent component) {
        this.presenter = presenter;
        this.component = component;
    }

    @Override
    public final void run() {
        if (this.presenter.getView() != null) {
            this.presenter.getView().showFloatTips(this.component);
        }
    }
}
