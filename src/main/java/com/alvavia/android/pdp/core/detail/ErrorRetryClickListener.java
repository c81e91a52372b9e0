/*
 * Retries loading the page when clicked, if the page context has a detail presenter;
 * StateViewDelegate attaches it to the default error view.
 */
package com.alvavia.android.pdp.core.detail;

import android.view.View;

final class ErrorRetryClickListener implements View.OnClickListener {

    final StateViewDelegate delegate;

    ErrorRetryClickListener(StateViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if (delegate.pageContext.getSilkRoadDetailPresenter() != null) {
            delegate.pageContext.getSilkRoadDetailPresenter().retryLoad();
        }
    }
}
