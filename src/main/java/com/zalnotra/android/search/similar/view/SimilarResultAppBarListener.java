/*
 * Copies each vertical offset reported by an AppBarLayout into the scrollOffset field of the
 * SimilarResultView it was built with, so that view always holds the app bar's latest collapse
 * position.
 */
package com.zalnotra.android.search.similar.view;

import com.google.android.material.appbar.AppBarLayout;

final class SimilarResultAppBarListener implements AppBarLayout.OnOffsetChangedListener {

    final SimilarResultView resultView;

    SimilarResultAppBarListener(SimilarResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
        resultView.scrollOffset = verticalOffset;
    }
}
