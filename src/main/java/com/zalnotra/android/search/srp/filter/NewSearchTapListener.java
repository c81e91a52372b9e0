/*
 * Any click, whichever view it came from, calls doNewSearch on the held datasource; a null
 * datasource fails only at click time.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

import com.zalnotra.android.search.srp.datasource.LasDatasource;

final class NewSearchTapListener implements View.OnClickListener {

    final LasDatasource datasource;

    NewSearchTapListener(LasDatasource datasource) {
        this.datasource = datasource;
    }

    @Override
    public void onClick(View view) {
        datasource.doNewSearch();
    }
}
