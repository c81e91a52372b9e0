/*
 * Click listener that hands every click to the static SimilarResultView.refreshAfterDismiss,
 * passing the view it was constructed with and ignoring the clicked view.
 */
package com.zalnotra.android.search.similar.view;

import android.view.View;

public final class SimilarResultFirstClickListener implements View.OnClickListener {

    public final SimilarResultView resultView;

    public SimilarResultFirstClickListener(SimilarResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onClick(View v) {
        SimilarResultView.refreshAfterDismiss(resultView);
    }
}
