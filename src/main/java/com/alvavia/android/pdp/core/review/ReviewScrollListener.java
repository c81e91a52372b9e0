/*
 * Links the review list's scrolling to paging: reaching the bottom asks the presenter for the next
 * page, which it skips while loading or at the end.
 */
package com.alvavia.android.pdp.core.review;

import com.zalnotra.android.trade.kit.core.adapter.listener.ScrollDirectionListener;

final class ReviewScrollListener extends ScrollDirectionListener {
    final ReviewView reviewView;

    ReviewScrollListener(ReviewView itemsView) {
        this.reviewView = itemsView;
    }

    @Override
    public final void onReachBottom() {
        reviewView.getReviewPresenter().loadMore();
    }
}
