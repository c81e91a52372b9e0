/*
 * Reacts when the list reaches its bottom. If the presenter reports the last cart page and more
 * recommendations exist, it adds a recommendation component. Otherwise, unless a pull refresh is
 * in progress, it queues loading of the next page and a load-more tracking event.
 */
package com.alvavia.android.trade.shopping;

import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.trade.kit.core.adapter.listener.ScrollDirectionListener;

final class CartLoadMoreListener extends ScrollDirectionListener {
    final CartFragmentView fragmentView;

    CartLoadMoreListener(CartFragmentView view) {
        this.fragmentView = view;
    }

    @Override
    public final void onReachBottom() {
        if (this.fragmentView.getPresenter().isReachedEnd()) {
            if (this.fragmentView.getPresenter().hasMoreRecommend) {
                this.fragmentView.addRecommendComponent();
            }
        } else if (!this.fragmentView.getPresenter().isPullRefresh) {
            // Posting runs the load and the tracking in a later pass of the recycler view's
            // message queue, not inside this callback.
            this.fragmentView.recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    CartLoadMoreListener.this.fragmentView.getPresenter().loadNextPage();
                    CartTracker.trackLoadMore(CartLoadMoreListener.this.fragmentView.getTrackPage());
                }
            });
        }
    }
}
