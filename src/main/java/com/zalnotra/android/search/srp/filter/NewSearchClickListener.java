/*
 * Click listener that starts a new search on the held LasDatasource; a null datasource only throws
 * NullPointerException when a click arrives.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

import com.zalnotra.android.search.srp.datasource.LasDatasource;

final class NewSearchClickListener implements View.OnClickListener {
    final LasDatasource datasource;

    NewSearchClickListener(LasDatasource datasource) {
        this.datasource = datasource;
    }

    @Override
    public void onClick(View view) {
        datasource.doNewSearch();
    }
}
