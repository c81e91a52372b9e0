/*
 * Click handler for one country row: it holds the adapter and the row position fixed at bind time
 * and forwards each click to CountryCodeAdapter.setSelectedPosition.
 */
package com.zalnotra.android.compat.countrycode.adapter;

import android.view.View;

public final class CountryCodeItemClickListener implements View.OnClickListener {

    public final CountryCodeAdapter adapter;
    public final int position;

    public CountryCodeItemClickListener(CountryCodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CountryCodeAdapter.setSelectedPosition(this.adapter, this.position);
    }
}
