/*
 * Bridges the review-detail response back to the presenter's view. Both outcomes first dismiss the
 * loading indicator. Success builds a ReviewFormLayout from the response and the Chameleon
 * instance, and the page is refreshed with it. Failure passes the error details and the requested
 * item id to the view.
 */
package com.alvavia.android.review.write.presenter;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.write.component.ReviewFormLayout;
import com.alvavia.android.review.write.model.callback.ReviewDetailCallback;
import com.zalnotra.android.chameleon.Chameleon;

final class PageLoadCallback implements ReviewDetailCallback {

    final ReviewWritePresenter presenter;
    final Chameleon chameleon;
    final String itemId;

    PageLoadCallback(ReviewWritePresenter presenter, Chameleon chameleon, String itemId) {
        this.presenter = presenter;
        this.chameleon = chameleon;
        this.itemId = itemId;
    }

    @Override
    public final void onError(String errorCode, String reason, String traceId) {
        // The view may be gone by the time the response arrives. In that case the result is
        // dropped.
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
            // The item id is forwarded so the failure view knows which item was requested.
            presenter.getView().refreshPageFailed(errorCode, reason, traceId, this.itemId);
        }
    }

    @Override
    public final void onSuccess(JSONObject data) {
        if (presenter.getView() != null) {
            presenter.getView().dismissLoading();
            // The raw response is turned into the page structure here, using the Chameleon passed
            // in when loading began.
            ReviewFormLayout reviewFormLayout = new ReviewFormLayout(data, this.chameleon);
            presenter.getView().refreshPageStructure(reviewFormLayout);
        }
    }
}
