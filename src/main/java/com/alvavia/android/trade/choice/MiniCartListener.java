/*
 * Scroll callbacks for the mini cart list. Scrolling up passes direction 1 and scrolling down
 * passes 2 to MiniCartView.refreshStickTop. Reaching either end clears the sticky header, and
 * reaching the bottom also asks the presenter for the next page and logs a load-more event, unless
 * the presenter reports the last page.
 */
package com.alvavia.android.trade.choice;

import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.trade.kit.core.adapter.listener.ScrollDirectionListener;

final class MiniCartListener extends ScrollDirectionListener {
    final MiniCartView miniCart;

    MiniCartListener(MiniCartView miniCart) {
        this.miniCart = miniCart;
    }

    @Override
    public void onScrollUp() {
        MiniCartView.refreshStickTop(miniCart, 1);
    }

    @Override
    public void onScrollDown() {
        MiniCartView.refreshStickTop(miniCart, 2);
    }

    @Override
    public void onReachBottom() {
        MiniCartView.clearStickTop(miniCart);
        if (!miniCart.getPresenter().isLastPage()) {
            miniCart.getPresenter().loadNextPage();
            CartTracker.trackLoadMore(miniCart.engine);
        }
    }

    @Override
    public void onReachTop() {
        MiniCartView.clearStickTop(miniCart);
    }
}
