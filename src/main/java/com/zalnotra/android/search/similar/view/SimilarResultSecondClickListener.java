/*
 * Click listener that hands every click to the static SimilarResultView.refreshAfterDismissAlt for
 * its captured view, ignoring the clicked view; its twin listener calls refreshAfterDismiss
 * instead.
 */
package com.zalnotra.android.search.similar.view;

import android.view.View;

public final class SimilarResultSecondClickListener implements View.OnClickListener {

    public final SimilarResultView resultView;

    public SimilarResultSecondClickListener(SimilarResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onClick(View v) {
        SimilarResultView.refreshAfterDismissAlt(resultView);
    }
}
