/*
 * Click handler that clears the whole search history by asking the history view's presenter to do
 * it.
 */
package com.zalnotra.android.search.sap.history;

import android.view.View;

final class SearchHistoryClickListener implements View.OnClickListener{

    final SearchHistoryView view;

    @Override
    public void onClick(View v) {
        SearchHistoryPresenter presenter = view.getPresenter();
        presenter.clearAllHistory();
    }

    SearchHistoryClickListener(SearchHistoryView view) {
        this.view = view;
    }
}
