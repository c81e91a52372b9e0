/*
 * A Runnable that asks the presenter's current view to show one float-tips component when run, and
 * does nothing if the presenter has no view at that moment.
 */
package com.alvavia.android.trade.choice;

import com.zaldelio.android.silkroad.component.FloatTipsComponent;

final class ShowFloatTipsTask implements Runnable {
    final MiniCartPresenter presenter;
    final FloatTipsComponent floatTips;

    ShowFloatTipsTask(MiniCartPresenter miniCartPresenter, FloatTipsComponent floatTipsComponent) {
        presenter = miniCartPresenter;
        floatTips = floatTipsComponent;
    }

    @Override
    public final void run() {
        if (presenter.getView() != null) {
            presenter.getView().showFloatTip(floatTips);
        }
    }
}
