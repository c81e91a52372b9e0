/*
 * Drives pagination: when the scroll listener reports that the list reached its bottom, it asks
 * the page's engine to load more. It passes the page numbers that SilkRoadPresenter supplies.
 */
package com.zaldelio.android.silkroad.core.view;

import com.zalnotra.android.trade.kit.core.adapter.listener.ScrollDirectionListener;

final class SilkRoadLoadMoreListener extends ScrollDirectionListener {
    final SilkRoadDefaultView defaultView;

    SilkRoadLoadMoreListener(SilkRoadDefaultView defaultView) {
        this.defaultView = defaultView;
    }

    @Override
    public final void onReachBottom() {
        // Each time the bottom is reached, loadMore is called again; the presenter cast fails if
        // the engine holds another presenter type.
        defaultView.getSilkRoadEngine().loadMore(((SilkRoadPresenter) defaultView.getSilkRoadEngine().getPresenter()).getLoadMoreBundle());
    }
}
